/*
 * Fetches the help center's error-report options through the cached Retrofit instance. It uses the
 * option list URL and the auth headers from the application's rest adapter. The call is passed to
 * the inherited RetrofitCacheFacade.enqueue, which delivers the HelpCenterBean to the
 * CacheCallback.
 */
package br.com.bellalio.appstore.service.retrofit.helpCenter;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.HelpCenterBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.helpCenter.interfaces.ApiHelpcenter;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Facade to get helpCenter
 *
 */
public class HelpCenterAsyncRetrofitCacheFacade extends RetrofitCacheFacade<HelpCenterBean> {
    private final Retrofit retrofit;

    public HelpCenterAsyncRetrofitCacheFacade() {
        // Takes the cached instance, as the other RetrofitCacheFacade subclasses do, while the
        // facades that post data use the plain one.
        this.retrofit = AppStoreApplication.getInstance().provideCachedRetrofitInstance();
    }

    /**
     * get Helpcenter options list
     *
     * @param callback
     */
    public void getReportErrorOptionList(final CacheCallback<HelpCenterBean> callback) {
        final Call<HelpCenterBean> call = retrofit.create(ApiHelpcenter.class)
                .get(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlReportErrorOptionList(),
                        AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        enqueue(call, callback);
    }
}
