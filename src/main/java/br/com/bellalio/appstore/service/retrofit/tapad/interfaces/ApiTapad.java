/*
 * Retrofit GET to a per-call URL with no extra headers, returning the raw response body.
 */
package br.com.bellalio.appstore.service.retrofit.tapad.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiTapad {

    @GET
    Call<ResponseBody> get(@Url String url);
}
