/*
 * Declares Retrofit GET endpoints whose full path is supplied at call time through @Url, with
 * caller-supplied headers. One parses the body into a HostBean and the other returns the raw body
 * for health checks.
 */
package br.com.prinevo.dynamichost.http.retrofit;

import br.com.prinevo.dynamichost.domain.HostBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface DynamicHostsApi {
    @GET
    Call<HostBean> getHostBean(@Url String path, @HeaderMap Map<String,String> headers);

    @GET
    Call<ResponseBody> get(@Url String path, @HeaderMap Map<String, String> headers);
}
