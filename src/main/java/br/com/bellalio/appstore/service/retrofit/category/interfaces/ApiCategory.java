/*
 * Declares a GET for the category list at a URL given on each call.
 */
package br.com.bellalio.appstore.service.retrofit.category.interfaces;

import br.com.bellalio.appstore.model.CategoryResponseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface ApiCategory {

    /**
     * Gson maps the response into CategoryResponseBean. Each header map entry is sent as a header.
     */
    @GET
    Call<CategoryResponseBean> getCategoryResponseBeanFromUrl(@Url String url,
                                                              @HeaderMap Map<String, String> headers);
}
