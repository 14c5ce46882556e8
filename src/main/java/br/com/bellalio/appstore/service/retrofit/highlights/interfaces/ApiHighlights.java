/*
 * Declares the two highlights GETs, both with a URL and headers given on each call. get returns a
 * HighLightJsonLoader and getHighlights returns Highlights.
 */
package br.com.bellalio.appstore.service.retrofit.highlights.interfaces;

import br.com.bellalio.appstore.highlights.model.Highlights;
import br.com.bellalio.appstore.model.HighLightJsonLoader;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiHighlights {

    @GET
    Call<HighLightJsonLoader> get(@Url String endpoint, @HeaderMap Map<String, String> authHeaders);


    @GET
    Call<Highlights> getHighlights(@Url String endpoint,
                                   @HeaderMap Map<String, String> authHeaders,
                                   @QueryMap Map<String, String> queryParams);

}
