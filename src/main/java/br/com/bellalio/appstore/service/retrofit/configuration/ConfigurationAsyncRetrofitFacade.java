/*
 * Fetches the store configuration without blocking the caller. The constructor takes the shared
 * Retrofit instance from the application singleton. getConfiguration builds an ApiConfiguration
 * proxy, fills in the settings URL and auth headers from the application's rest adapter, and
 * enqueues the call, so the ConfigurationBean arrives on the caller's callback.
 */
package br.com.bellalio.appstore.service.retrofit.configuration;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.bellalio.appstore.service.retrofit.configuration.interfaces.ApiConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Service to get configurations (AppStore configuration)
 *
 */
public class ConfigurationAsyncRetrofitFacade {
    private Retrofit retrofit;

    public ConfigurationAsyncRetrofitFacade() {
        // Uses provideRetrofitInstance, not the cached instance that the RetrofitCacheFacade
        // subclasses take.
        this.retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();
    }

    /**
     * Get configuration
     *
     * @param callback
     */
    public void getConfiguration(final Callback<ConfigurationBean> callback) {
        final Call<ConfigurationBean> call = retrofit.create(ApiConfiguration.class)
                .get(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlSettings(),
                        AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        // enqueue returns at once, and the result or failure is reported only through callback.
        call.enqueue(callback);
    }
}
