package br.com.bellalio.appstore.authetication.service;

import br.com.bellalio.appstore.events.LoadSubscriberHttpError;
import br.com.bellalio.appstore.events.LoadSubscriberHttpSuccess;

import com.squareup.otto.Subscribe;

/**
 * Servico responsavel por realizar as assinaturas
 */
public interface SubscriptionService {

    /**
     * Verifica a assinatura do usuario
     */
    void checkSubscription();

    /**
     * Chamado no on destroy dos presenters das activities
     */
    void onDestroy();

    /**
     * Trata o sucesso da assinatura via http
     */
    @Subscribe
    void onLoadSubscriberHttpSuccess(LoadSubscriberHttpSuccess event);

    /**
     * Trata o erro da assinatura via http
     */
    @Subscribe
    void onLoadSubscriberHttpError(LoadSubscriberHttpError event);

    /**
     * Verifica se o usuario esta autenticado
     */
    boolean isUserAuthenticated();

    /**
     * Verifica se o usuario nao esta autenticado
     */
    boolean isUserNotAuthenticated();

    /**
     * Verifica se o usuario nao possui assinatura
     */
    boolean isNotSubscribed();

    /**
     * Verifica se o usuario está na trial
     */
    boolean isUserOnTrial();

    /**
     * realiza a contratação de um servico
     *
     * @param billingType forma de billing desejada
     */
    void subscribe(String billingType);

    /**
     * realiza a contratação de um servico via voucher
     *
     * @param voucher voucher a ser utilizado na assinatura
     */
    void subscribeByVoucher(String voucher);
}
