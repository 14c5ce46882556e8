/*
 * Retrofit service interface for account requests addressed by a caller-supplied URL: a GET read
 * as a String and a bodiless PUT decoded into a HomeBean.
 */
package br.com.bellalio.appstore.service.retrofit.myAccount.interfaces;

import br.com.bellalio.appstore.model.HomeBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiMyAccount {

    @GET
    Call<String> get(@Url String url, @HeaderMap Map<String, String> headers);

    @PUT
    Call<HomeBean> put(@Url String url, @HeaderMap Map<String, String> headers);
}
