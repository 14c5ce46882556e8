/*
 * Sends subscription requests through the Retrofit subscription facade and turns their outcome
 * into Otto bus events. A successful response posts LoadSubscriberHttpSuccess with the returned
 * HomeBean. A non-successful response or a failed call posts LoadSubscriberHttpError with the
 * generic try-again dialog. The instance registers on the bus when it is built and unregisters in
 * onDestroy.
 */
package br.com.bellalio.appstore.authetication.repository.impl;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.authetication.repository.SubscriptionRepositoryHttp;
import br.com.bellalio.appstore.events.LoadSubscriberHttpError;
import br.com.bellalio.appstore.events.LoadSubscriberHttpSuccess;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.subscription.SubscriptionAsyncRefrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementacao do repositorio de subscrições do usuario
 */
public class SubscriptionRepositoryHttpImpl implements SubscriptionRepositoryHttp {

    private final String TAG = SubscriptionRepositoryHttpImpl.class.getSimpleName();

    private final Context mContext;
    /**
     * Supplies the try-again dialog used by both error paths.
     */
    private MessageRepository messageRepository;

    public SubscriptionRepositoryHttpImpl() {
        BusProvider.getInstance().register(this);
        mContext = AppStoreApplication.getInstance();
        messageRepository = AppStoreApplication.getInstance().provideMessageRepository();
    }

    /**
     * realiza a contratação de um servico
     *
     * @param billingType forma de billing desejada
     */
    @Override
    public void putSubscription(String billingType) {
        // Each request builds its own facade and its own callback from getCallback, so there is no
        // request state shared between calls.
        SubscriptionAsyncRefrofitFacade facade = new SubscriptionAsyncRefrofitFacade();
        facade.putSubscription(billingType, getCallback());
    }

    /**
     * realiza a contratação de um servico
     *
     * @param voucher Número do voucher a ser utilizado na assinatura
     */
    @Override
    public void putSubscriptionByVoucher(String voucher) {
        SubscriptionAsyncRefrofitFacade facade = new SubscriptionAsyncRefrofitFacade();
        facade.putSubscriptionByVoucher(voucher, getCallback());
    }

    /**
     * Chamado quando a view associada morre
     */
    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
    }

    /**
     * One callback shape serves both the billing request and the voucher request, so both report
     * through the same events.
     */
    private Callback<HomeBean> getCallback() {
        return new GenericCallback<HomeBean>() {

            @Override
            public void onGenericError(Response<HomeBean> response) {
                // On a non-successful response the body is usually null, and String.valueOf then
                // logs the text "null" instead of throwing.
                LogUtil.debug(TAG, "genericError" + "\n" + String.valueOf(response.body()));
                MessageDialog tryAgainError = messageRepository.getErrorGenericWithTryAgain();
                BusProvider.getInstance().post(new LoadSubscriberHttpError(tryAgainError));
            }

            @Override
            public void onResponse(Call<HomeBean> responseBeanCall, Response<HomeBean> response) {
                // isSuccessful is true for HTTP 2xx codes; the body is posted as it is, so a 2xx
                // response without a body posts a null HomeBean.
                if (response.isSuccessful()) {
                    LogUtil.debug(TAG, "assinatura feita com sucesso, salvando home." + "\n" + String.valueOf(response.body()));
                    BusProvider.getInstance().post(new LoadSubscriberHttpSuccess(response.body()));
                } else {
                    // Non-2xx responses take the same path as a generic error, so subscribers see
                    // a single error event type.
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<HomeBean> responseBeanCall, Throwable t) {
                // Covers network or conversion failures where there is no response: the request
                // URL and cause are logged, reported to Crashlytics wrapped in an
                // AppStoreException, and then the same error event as for an HTTP error is posted.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + responseBeanCall.request().url() +
                        "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + responseBeanCall.request().url(), t));

                MessageDialog tryAgainError = messageRepository.getErrorGenericWithTryAgain();
                BusProvider.getInstance().post(new LoadSubscriberHttpError(tryAgainError));
            }
        };
    }


}
