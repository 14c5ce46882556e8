/*
 * Declares the configuration GET, whose address and headers are both passed in on each call.
 */
package br.com.bellalio.appstore.service.retrofit.configuration.interfaces;

import br.com.bellalio.appstore.model.ConfigurationBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface ApiConfiguration {

    @GET
    Call<ConfigurationBean> get(@Url String url, @HeaderMap Map<String, String> authHeaders);
}
