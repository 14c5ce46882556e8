/*
 * Fetches the characters of one category as raw text through the shared Retrofit client.
 */
package br.com.bellalio.appstore.service.retrofit.character;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.service.retrofit.character.interfaces.ApiCharacter;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class CharacterAsyncRetrofitFacade {

    private Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    /**
     * The URL is derived from categoryId on each call. The callback receives the unparsed body as
     * a String, with no cache step involved.
     */
    public void loadCharacters(String categoryId, Callback<String> callback){
        retrofit.create(ApiCharacter.class)
                .get(AppStoreApplication.getInstance().getRestFactory()
                                .providesRestAdapter().providesWebServiceApi().getUrlCategoryId(categoryId),
                        AppStoreApplication.getInstance().getRestFactory()
                                .providesRestAdapter().getAuthHeaders()).enqueue(callback);
    }
}
