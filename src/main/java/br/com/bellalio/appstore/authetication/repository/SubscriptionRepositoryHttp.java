package br.com.bellalio.appstore.authetication.repository;

/**
 * Starts subscription calls on the network; results come back as bus events, not return values.
 */
public interface SubscriptionRepositoryHttp {

    /**
     * Inicia chamada na rede para realizar assinatura.
     *
     * @param subsciptionType forma de billing desejada
     */
    void putSubscription(String subsciptionType);

    /**
     * Inicia chamada na rede para realizar assinatura via voucher.
     *
     * @param voucher voucher a ser utilizado na assinatura
     */
    void putSubscriptionByVoucher(String voucher);

    /**
     * Chamado quando a view associada morre
     */
    void onDestroy();
}
