/*
 * Declares Retrofit endpoints for DELETE, POST and PUT, each with a full URL and caller-supplied
 * headers given per call; POST returns the raw response as a string, while DELETE and PUT return a
 * parsed HomeBean.
 */
package br.com.bellalio.appstore.service.retrofit.subscription.interfaces;

import br.com.bellalio.appstore.model.HomeBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiSubscription {

    @DELETE
    Call<HomeBean> delete(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<String> post(@Url String url, @Body String body, @HeaderMap Map<String, String> headers);

    @PUT
    Call<HomeBean> put(@Url String url, @Body String body, @HeaderMap Map<String, String> headers);
}
