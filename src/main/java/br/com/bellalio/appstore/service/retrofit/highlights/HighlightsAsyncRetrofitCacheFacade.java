/*
 * Loads Highlights for a given search type through the cached Retrofit instance, and
 * getUrlHighLights turns that search type into the address. It uses the same URL builder as
 * HighLightJsonLoaderAsyncRetrofitCacheFacade but calls getHighlights, so the rest adapter's query
 * parameters are sent along with the auth headers. The call then goes through the inherited
 * RetrofitCacheFacade.enqueue to the CacheCallback.
 */
package br.com.bellalio.appstore.service.retrofit.highlights;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.highlights.model.Highlights;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.highlights.interfaces.ApiHighlights;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Highlights service
 *
 */
public class HighlightsAsyncRetrofitCacheFacade extends RetrofitCacheFacade<Highlights> {
    Retrofit retrofit;

    public HighlightsAsyncRetrofitCacheFacade() {
        this.retrofit = AppStoreApplication.getInstance().provideCachedRetrofitInstance();
    }

    /**
     * Load highlights
     *
     * @param callback
     */
    public void loadHighLights(
            String searchType,
            final CacheCallback<Highlights> callback) {
        // The URL, headers and query map are all read from the rest adapter before the proxy
        // method runs, so the request uses the values held at this moment.
        final Call<Highlights> call = retrofit.create(ApiHighlights.class)
                .getHighlights(
                        AppStoreApplication
                                .getInstance()
                                .getRestFactory()
                                .providesRestAdapter()
                                .providesWebServiceApi()
                                .getUrlHighLights(searchType),
                        AppStoreApplication
                                .getInstance()
                                .getRestFactory()
                                .providesRestAdapter()
                                .getAuthHeaders(),
                        AppStoreApplication
                                .getInstance()
                                .getRestFactory()
                                .providesRestAdapter()
                                .getQueryParams());
        enqueue(call, callback);
    }

}
