/*
 * Sends analytics events asynchronously. Each method serializes its input with Gson, sends it with
 * the rest adapter's auth headers, and enqueues the call, so the result reaches the caller's
 * callback instead of being returned. A single event goes by POST to one URL, while a list of
 * events goes by PUT to a second URL as one JSON array.
 */
package br.com.bellalio.appstore.service.retrofit.robben;

import br.com.prinevo.appsclub.analytics.RobbenEvent;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.service.retrofit.robben.interfaces.ApiRobben;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class RobbenAsyncRetrofitFacade {

    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    /**
     * One event is serialized as a JSON object; the callback receives the response as an
     * unconverted ResponseBody.
     */
    public void postRobbenAnalytics(RobbenEvent robbenEvent, Callback<ResponseBody> callback) {
        ApiRobben apiRobben = retrofit.create(ApiRobben.class);
        apiRobben.post(AppStoreApplication.getInstance().getRestFactory()
                        .providesRestAdapter().providesWebServiceApi().getUrlRobben(),
                new Gson().toJson(robbenEvent), AppStoreApplication.getInstance().getRestFactory().providesRestAdapter()
                        .getAuthHeaders()).enqueue(callback);
    }

    /**
     * The whole list travels in a single request as a JSON array, for example two events become
     * [{...},{...}], and an empty list sends [].
     */
    public void postRobbenOfflineAnalytics(List<RobbenEvent> robbenEvents, Callback<String> callback) {
        ApiRobben apiRobben = retrofit.create(ApiRobben.class);
        apiRobben.put(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter()
                        .providesWebServiceApi().getUrlRobbenAnalyticsV2(), new Gson().toJson(robbenEvents),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders()).enqueue(callback);
    }
}
