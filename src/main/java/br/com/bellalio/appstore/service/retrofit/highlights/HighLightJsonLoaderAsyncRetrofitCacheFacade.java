/*
 * Loads a HighLightJsonLoader through the cached Retrofit instance. The caller's highlightJson is
 * passed to getUrlHighLights to build the address, and the auth headers come from the rest
 * adapter. The call then goes through the inherited RetrofitCacheFacade.enqueue to the
 * CacheCallback.
 */
package br.com.bellalio.appstore.service.retrofit.highlights;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.HighLightJsonLoader;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.highlights.interfaces.ApiHighlights;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * HighLightJsonLoader service
 *
 */
public class HighLightJsonLoaderAsyncRetrofitCacheFacade extends RetrofitCacheFacade<HighLightJsonLoader> {
    /**
     * Unlike the final fields of most other facades, this field is package-private and not final,
     * so code in the same package can replace the instance after construction.
     */
    Retrofit retrofit;

    public HighLightJsonLoaderAsyncRetrofitCacheFacade() {
        this.retrofit = AppStoreApplication.getInstance().provideCachedRetrofitInstance();
    }

    /**
     * Load highlights
     *
     * @param callback
     */
    public void loadHighLightsJson(String highlightJson, final CacheCallback<HighLightJsonLoader> callback) {
        final Call<HighLightJsonLoader> call = retrofit.create(ApiHighlights.class)
                .get(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlHighLights(highlightJson),
                        AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        // No query parameters are added here, even though HighlightsAsyncRetrofitCacheFacade adds
        // them for the same URL builder.
        enqueue(call, callback);
    }
}
