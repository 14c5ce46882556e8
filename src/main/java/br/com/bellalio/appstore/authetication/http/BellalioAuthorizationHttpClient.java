/*
 * Runs the home call over Retrofit. A callback must be injected first, headers accumulate in a
 * shared map through addHeaders, and home passes both that map and the per-call strings to
 * HomeAsynRetrofitFacade. The Retrofit result is adapted back to HttpCallback: successful
 * responses go to onSuccess and unsuccessful ones to onError. Transport failures are logged,
 * reported to Crashlytics and delivered as a synthetic 503 error.
 */
package br.com.bellalio.appstore.authetication.http;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.authetication.service.HttpCallback;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.home.HomeAsynRetrofitFacade;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BellalioAuthorizationHttpClient implements AuthorizationHttpClient {

    protected static final String TAG = BellalioAuthorizationHttpClient.class.getSimpleName();
    public HttpCallback callback;
    /**
     * Headers kept across calls. Entries added later overwrite earlier ones with the same key, and
     * nothing here removes them.
     */
    public Map<String, String> extraHeaders;

    public BellalioAuthorizationHttpClient() {
        extraHeaders = new HashMap<>();
    }

    @Override
    public BellalioAuthorizationHttpClient inject(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public void home(String... extraHeaders) {
        if (extraHeaders == null || extraHeaders.length == 0) {
            // An absent or empty list becomes a single empty string, so the facade always receives
            // at least one element.
            extraHeaders = new String[]{""};
        }

        // Checked after defaulting but before any request, so a missing inject call fails fast
        // instead of silently dropping the result.
        if (callback == null) {
            throw new IllegalStateException("Callback should be set for this request");
        }

        new HomeAsynRetrofitFacade().doHome(getCallback(callback), this.extraHeaders, extraHeaders);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        if(headers != null && !headers.isEmpty()) {
            this.extraHeaders.putAll(headers);
        }
    }

    private Callback<HomeBean> getCallback(final HttpCallback httpCallback) {
        return new GenericCallback<HomeBean>() {

            // The callback is captured when the request starts, so a later inject call does not
            // redirect this request's result.
            HttpCallback callback = httpCallback;

            @Override
            public void onGenericError(Response<HomeBean> response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public void onResponse(Call<HomeBean> call, Response<HomeBean> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));

                // Falha de conexao e reportada ao callback como um erro 503.
                if (callback != null)
                    callback.onError(Response.error(503, ResponseBody.create(MediaType.parse("text/plain"), "")));
            }
        };
    }
}
