/*
 * Loads the characters of a category asynchronously by passing the category id and the caller's
 * callback to a new retrofit facade on each call.
 */
package br.com.bellalio.appstore.repository.impl;

import android.content.Context;

import br.com.bellalio.appstore.service.retrofit.character.CharacterAsyncRetrofitFacade;

import retrofit2.Callback;

public class CharacterRepositoryImpl {

    public void get(String categoryId, Callback<String> callback, Context context) {
        CharacterAsyncRetrofitFacade service = new CharacterAsyncRetrofitFacade();
        service.loadCharacters(categoryId, callback);
    }
}
