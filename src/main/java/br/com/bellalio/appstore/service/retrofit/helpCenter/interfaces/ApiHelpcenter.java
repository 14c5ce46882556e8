/*
 * Declares the help center GET, which returns a HelpCenterBean from a URL and headers given on
 * each call.
 */
package br.com.bellalio.appstore.service.retrofit.helpCenter.interfaces;

import br.com.bellalio.appstore.model.HelpCenterBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface ApiHelpcenter {

    @GET
    Call<HelpCenterBean> get(@Url String endpoint, @HeaderMap Map<String, String> authHeaders);
}
