/*
 * Retrofit service interface with a single POST that sends a JSON string body to a caller-supplied
 * URL and returns the response as a String.
 */
package br.com.bellalio.appstore.service.retrofit.report.interfaces;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiReport {
    @POST
    Call<String> post(@Url String url, @Body String jsonData, @HeaderMap Map<String, String> headers);
}
