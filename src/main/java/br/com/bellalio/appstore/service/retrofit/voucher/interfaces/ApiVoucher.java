/*
 * Retrofit endpoint that POSTs a string body with caller-given headers to a per-call URL and
 * returns the response as a string.
 */
package br.com.bellalio.appstore.service.retrofit.voucher.interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiVoucher {

    @POST
    Call<String> post(@Url String url, @Body String body, @HeaderMap Map<String, String> headers);
}
