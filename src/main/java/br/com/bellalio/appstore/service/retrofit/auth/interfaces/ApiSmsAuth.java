/*
 * Declares a POST whose full URL is given on each call.
 */
package br.com.bellalio.appstore.service.retrofit.auth.interfaces;

import br.com.bellalio.appstore.model.MsisdnBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiSmsAuth {

    @POST
    Call<ResponseBody> post(@Url String url, @Body MsisdnBean.MsidnBeanRequest requestBody,
                            @HeaderMap Map<String, String> headers);
}
