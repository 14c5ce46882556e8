package br.com.bellalio.appstore.service.retrofit.character.interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 * Declares a GET at a URL given on each call that returns the raw body.
 */
public interface ApiCharacter {

    /**
     * The scalars converter yields the body as plain text.
     */
    @GET
    Call<String> get(@Url String url, @HeaderMap Map<String, String> headers);
}
