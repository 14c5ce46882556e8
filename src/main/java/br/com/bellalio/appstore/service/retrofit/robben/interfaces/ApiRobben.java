/*
 * Retrofit service interface for analytics requests: POST returns the raw ResponseBody and PUT
 * returns the body as a String, both with the caller's URL, JSON body and headers.
 */
package br.com.bellalio.appstore.service.retrofit.robben.interfaces;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiRobben {

    @POST
    Call<ResponseBody> post(@Url String url, @Body String jsonData, @HeaderMap Map<String, String> headers);

    @PUT
    Call<String> put(@Url String url, @Body String jsonData, @HeaderMap Map<String, String> headers);
}
