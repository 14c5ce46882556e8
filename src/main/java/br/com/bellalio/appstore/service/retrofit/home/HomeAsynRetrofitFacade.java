/*
 * Sends the two home-page POST requests through Retrofit and gives each reply, asynchronously, to
 * a caller-supplied Callback<HomeBean>. Each method reads the URL and auth headers from the
 * application's rest adapter at call time, merges in any extra headers, picks a body and enqueues
 * the ApiHome call.
 */
package br.com.bellalio.appstore.service.retrofit.home;

import br.com.prinevo.msf.api.SystemData;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceApi;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.home.interfaces.ApiHome;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class HomeAsynRetrofitFacade {
    /**
     * Set when the facade is built; only doHome uses it, while the private-home path gets its own
     * instance.
     */
    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    /**
     * Only bodies[0] is sent, as a String body. authHeaders must be non-null because putAll is
     * called on it without a check, and its entries replace auth headers that have the same key.
     */
    public void doHome(Callback<HomeBean> cb, Map<String, String> authHeaders, String... bodies) {
        AppStoreApplication.RestFactory restFactory = AppStoreApplication.getInstance().getRestFactory();
        WebServiceApi api = restFactory.providesRestAdapter().providesWebServiceApi();
        WebServiceManager authManager = restFactory.providesRestAdapter();
        // getAuthHeaders builds a new map on each call: the caller's headers go into this one.
        Map<String, String> headers = authManager.getAuthHeaders();
        headers.putAll(authHeaders);
        // With no body given, as in doHome(cb, headers), bodies becomes {""}, so bodies[0] is an
        // empty string rather than an index error.
        if(bodies == null || bodies.length==0){
            bodies = new String[]{""};
        }
        retrofit.create(ApiHome.class).post(api.getHome(), bodies[0], headers).enqueue(cb);
    }

    public void getPrivateHomeAndPostInfo(int repeat , SystemData systemData, Callback<HomeBean> cb) {
        getPrivateHomeAndPostInfo(null, repeat, systemData, cb);
    }


    /**
     * repeat goes only to provideRetrofitInstance, so this request may use a different Retrofit
     * than the field; the shorter overload passes null headers, which skips the merge.
     */
    public void getPrivateHomeAndPostInfo(HashMap<String, String> externalHeadersMap, int repeat ,SystemData systemData, Callback<HomeBean> cb) {
        Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance(repeat);
        // The SystemData overload of post therefore always gets a non-null body.
        if (systemData == null) {
            systemData = new SystemData();
        }
        Map<String,String> authHeaders = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders();
        if(externalHeadersMap != null){
            // Extra headers go into this request's copy of the auth headers.
            authHeaders.putAll(externalHeadersMap);
        }
        retrofit.create(ApiHome.class).
                post(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlPrivateHome(),
                        systemData,
                        authHeaders).enqueue(cb);




    }





}
