/*
 * Retrofit endpoint that issues a GET to a full URL given on each call, with caller-supplied
 * headers.
 */
package br.com.prinevo.polling.http.retrofit;

import br.com.prinevo.polling.model.PollingBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 *
 * Interface for the Polling API
 */

public interface ApiPollingInterface {
    @GET
    Call<PollingBean> getData(@Url String url, @HeaderMap Map<String, String> map);
}
