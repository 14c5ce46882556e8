/*
 * Loads the FAQ list through the cached Retrofit instance. The call is handed to the inherited
 * RetrofitCacheFacade.enqueue, which delivers the List<FaqBean> to a CacheCallback rather than a
 * plain Retrofit Callback. The URL and auth headers are read from the application's rest adapter
 * each time getFaq runs.
 */
package br.com.bellalio.appstore.service.retrofit.faq;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.FaqBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.faq.interfaces.ApiFaq;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Facade to load FAQ
 *
 */
public class FaqAsyncRetrofitCachedFacade extends RetrofitCacheFacade<List<FaqBean>> {
    private final Retrofit retrofit;

    public FaqAsyncRetrofitCachedFacade() {
        this.retrofit = AppStoreApplication.getInstance().provideCachedRetrofitInstance();
    }

    /**
     * get FAQ
     *
     * @param callback
     */
    public void getFaq(final CacheCallback<List<FaqBean>> callback) {
        final Call<List<FaqBean>> call = retrofit.create(ApiFaq.class)
                .load(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlFaqList(),
                        AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        // This goes through the superclass method, not call.enqueue, so delivery to the
        // CacheCallback is decided there.
        enqueue(call, callback);
    }
}
