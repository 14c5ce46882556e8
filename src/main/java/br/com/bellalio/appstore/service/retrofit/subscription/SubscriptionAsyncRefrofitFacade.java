/*
 * Manages subscriptions against the backend. Two methods subscribe with a PUT, one through a URL
 * built from a given value and one through a voucher code, and enqueue the call for the supplied
 * callback. unsubscription instead builds a DELETE call and returns it unstarted. Every request
 * carries the rest adapter's auth headers and expects a HomeBean response.
 */
package br.com.bellalio.appstore.service.retrofit.subscription;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.subscription.interfaces.ApiSubscription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class SubscriptionAsyncRefrofitFacade {

    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    /**
     * The url argument is not requested directly: getUrlSubscription builds the endpoint from it,
     * and the PUT sends an empty string as its body.
     */
    public void putSubscription(String url, Callback<HomeBean> callback) {
        ApiSubscription apiSubscription = retrofit.create(ApiSubscription.class);
        apiSubscription.put(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlSubscription(url), "",
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders())
                .enqueue(callback);
    }

    /**
     * getUrlVoucherSubscription places the voucher code into the URL; as in putSubscription, the
     * body is an empty string.
     */
    public void putSubscriptionByVoucher(String code, Callback<HomeBean> callback) {
        ApiSubscription apiSubscription = retrofit.create(ApiSubscription.class);
        apiSubscription.put(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlVoucherSubscription(code), "",
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders())
                .enqueue(callback);
    }

    /**
     * Uses the no-argument getUrlSubscription; nothing is sent until the caller executes or
     * enqueues the returned Call.
     */
    public Call<HomeBean> unsubscription() {
        ApiSubscription apiSubscription = retrofit.create(ApiSubscription.class);
        return apiSubscription.delete(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlSubscription(),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
    }
}
