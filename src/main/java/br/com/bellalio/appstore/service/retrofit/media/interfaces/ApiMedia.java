/*
 * Declares a Retrofit service interface for media requests in which every method receives its full
 * request URL through @Url and its headers through a header map. Retrofit's create builds the
 * implementation, and the return type of each method decides how the response is decoded: a
 * String, a JSONObject or a MediaResponseBean.
 */
package br.com.bellalio.appstore.service.retrofit.media.interfaces;

import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.updateNotification.model.MyAppsBean;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiMedia {

    @GET
    Call<String> get(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<JSONObject> getMediaResponseBeanJson(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<MediaResponseBean> getMediaResponseBean(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Same request as the two-argument overload, but Retrofit appends each entry of queries to the
     * URL as a query parameter.
     */
    @GET
    Call<MediaResponseBean> getMediaResponseBean(@Url String url, @HeaderMap Map<String, String> headers,
                                                 @QueryMap Map<String, String> queries);

    @POST
    Call<String> post(@Url String url, @Body String jsonBody, @HeaderMap Map<String, String> headers);

    @POST
    Call<MyAppsBean> postMyApps(@Url String url, @Body String jsonBody, @HeaderMap Map<String, String> headers);
}
