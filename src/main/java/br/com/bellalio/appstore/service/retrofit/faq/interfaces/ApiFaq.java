/*
 * Declares the FAQ GET, which returns a list of FaqBean from a URL and headers given on each call.
 */
package br.com.bellalio.appstore.service.retrofit.faq.interfaces;

import br.com.bellalio.appstore.model.FaqBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface ApiFaq {

    @GET
    Call<List<FaqBean>> load(@Url String endpoint, @HeaderMap Map<String, String> authHeaders);
}
