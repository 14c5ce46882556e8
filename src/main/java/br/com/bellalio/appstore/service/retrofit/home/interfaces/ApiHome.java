/*
 * Declares the Retrofit endpoint for home requests: a POST whose full URL and headers come with
 * each call. The two overloads differ only in body type, and Java picks one from the static type
 * of the argument.
 */
package br.com.bellalio.appstore.service.retrofit.home.interfaces;

import br.com.prinevo.msf.api.SystemData;
import br.com.bellalio.appstore.model.HomeBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiHome {
    @POST
    Call<HomeBean> post(
            @Url String url,
            @Body SystemData bodyObject,
            @HeaderMap Map<String, String> headers);

    @POST
    Call<HomeBean> post(
            @Url String url,
            @Body String body,
            @HeaderMap Map<String, String> headers);
}
