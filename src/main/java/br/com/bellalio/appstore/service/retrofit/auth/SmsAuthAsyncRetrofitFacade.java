/*
 * Posts an MSISDN request bean to the SMS URL with auth headers through the app's shared Retrofit
 * client. The raw response body is passed to the caller's callback.
 */
package br.com.bellalio.appstore.service.retrofit.auth;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.MsisdnBean;
import br.com.bellalio.appstore.service.retrofit.auth.interfaces.ApiSmsAuth;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class SmsAuthAsyncRetrofitFacade {

    /**
     * Resolved when the facade is constructed, so the application instance must already exist by
     * then.
     */
    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    public void requestSmsAuth(MsisdnBean.MsidnBeanRequest requestBean, Callback<ResponseBody> callback){
        // A new service proxy is created on each request. The URL and headers are looked up fresh
        // for each call.
        retrofit.create(ApiSmsAuth.class)
                .post(
                        AppStoreApplication.getInstance().getRestFactory()
                                .providesRestAdapter().providesWebServiceApi().getUrlSMSFromSender(),
                        requestBean,
                        AppStoreApplication.getInstance().getRestFactory()
                                .providesRestAdapter().getAuthHeaders())
                                .enqueue(callback);
    }
}
