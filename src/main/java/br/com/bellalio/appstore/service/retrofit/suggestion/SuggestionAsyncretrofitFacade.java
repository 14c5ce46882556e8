/*
 * Builds a POST call that sends a suggestion's JSON to the submit-suggestion URL with the
 * authentication headers, but does not send it; the caller must enqueue or execute the returned
 * Call.
 */
package br.com.bellalio.appstore.service.retrofit.suggestion;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.SuggestionBean;
import br.com.bellalio.appstore.service.retrofit.suggestion.interfaces.ApiSuggestion;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SuggestionAsyncretrofitFacade {

    /**
     * Read from the application singleton when the facade is constructed, so the application must
     * already be initialized by then.
     */
    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    public Call<String> postSubmitSuggestion(SuggestionBean suggestionBean) {

        String urlSugestion = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter()
                .providesWebServiceApi().getUrlSubmitSuggestion();

        // A new ApiSuggestion proxy is created on every call, and the returned Call can be
        // executed only once.
        return retrofit
                .create(ApiSuggestion.class)
                .post(urlSugestion,
                        suggestionBean.getJson(),
                        AppStoreApplication.getInstance()
                                .getRestFactory()
                                .providesRestAdapter()
                                .getAuthHeaders());
    }
}
