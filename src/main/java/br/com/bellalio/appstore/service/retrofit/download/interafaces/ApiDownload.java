/*
 * Declares the download requests, a GET that returns a DownloadBean and a POST that sends a String
 * body, both with a URL and headers given on each call.
 */
package br.com.bellalio.appstore.service.retrofit.download.interafaces;

import br.com.bellalio.appstore.model.DownloadBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiDownload {

    @GET
    Call<DownloadBean> get(@Url String endpoint, @HeaderMap Map<String, String> authHeaders);

    @POST()
    Call<ResponseBody> post(@Url String endpoint,
                            @Body String downloadEvent, @HeaderMap Map<String, String> authHeaders);
}
