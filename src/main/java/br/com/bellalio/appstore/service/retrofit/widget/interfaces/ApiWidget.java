/*
 * Retrofit GET to a per-call URL with caller headers; the body is turned into a WidgetResponse by
 * the converter registered on the Retrofit instance that creates this interface.
 */
package br.com.bellalio.appstore.service.retrofit.widget.interfaces;

import br.com.bellalio.appstore.widget.model.WidgetResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface ApiWidget {

    @GET
    Call<WidgetResponse> get(@Url String url, @HeaderMap Map<String, String> headers);
}
