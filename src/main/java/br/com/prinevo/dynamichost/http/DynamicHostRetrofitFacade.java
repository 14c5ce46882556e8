/*
 * Builds the Retrofit calls used by the HTTP client, creating the Retrofit instance once from the
 * given context and reading the settings path and health-check path from string resources. Those
 * resources are read through the DynamicHost singleton's context rather than the stored one, so
 * that singleton must exist before any call is built.
 */
package br.com.prinevo.dynamichost.http;

import android.content.Context;
import android.util.Log;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.dynamichost.R;
import br.com.prinevo.dynamichost.domain.HostBean;
import br.com.prinevo.dynamichost.http.retrofit.DynamicHostRetrofitBuilder;
import br.com.prinevo.dynamichost.http.retrofit.DynamicHostsApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DynamicHostRetrofitFacade {
    private final Context mContext;
    private final Retrofit retrofit;
    public DynamicHostRetrofitFacade(Context context) {
        mContext = context;
        retrofit = new DynamicHostRetrofitBuilder().getInstance(context);
    }

    public Call<HostBean> getHosts(Map<String, String> headers) {
        if (headers == null) {
            Log.w(DynamicHost.TAG, "You are passing a null header map, please verify if this is what you really want to do!");
        }
        // The settings path is passed as a @Url, so Retrofit resolves it against its base URL; a
        // null header map is only warned about and is passed through unchanged.
        return retrofit.create(DynamicHostsApi.class).getHostBean(DynamicHost.getInstance().getContext().getString(R.string.dynamic_host_settings_path), headers);
    }

    public Call<ResponseBody> getHealthChecker(String url) {
        // The health URL is formed by plain concatenation with no separator inserted, so any slash
        // must come from the domain or from the path resource; an empty header map is sent.
        return retrofit.create(DynamicHostsApi.class).get(url +
                DynamicHost.getInstance().getContext().getString(R.string.dynamic_host_check_path), new HashMap<String, String>());
    }
}
