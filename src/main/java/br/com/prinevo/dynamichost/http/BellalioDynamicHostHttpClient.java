/*
 * Implements the host HTTP client on top of the Retrofit facade using synchronous execute calls,
 * so both methods block the calling thread. Network failures are logged and turned into false or
 * null instead of being thrown.
 */
package br.com.prinevo.dynamichost.http;

import android.util.Log;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.dynamichost.domain.HostBean;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;

public class BellalioDynamicHostHttpClient implements HostHttpClient {

    private DynamicHostRetrofitFacade dynamicHostFacade;

    public BellalioDynamicHostHttpClient(DynamicHostRetrofitFacade dynamicHostFacade) {
        this.dynamicHostFacade = dynamicHostFacade;
    }

    @Override
    public boolean checkHealth(String domain) {
        // A non-2xx status counts as unhealthy, the same as an IOException.
        try {
            return dynamicHostFacade.getHealthChecker(domain).execute().isSuccessful();
        } catch (IOException e) {
            Log.e(DynamicHost.TAG, "Error on checkHealth");

        }
        return false;
    }

    @Override
    public HostBean updateHost(Map<String, String> headers) {
        // Stays null on an HTTP error or an IOException, and a 2xx response with no body also
        // yields null, so callers must null-check the result.
        HostBean dynamicHost = null;
        try {
            Response<HostBean> response = dynamicHostFacade.getHosts(headers).execute();
            if (response.isSuccessful()) {
                dynamicHost = response.body();
            } else {
                Log.e(DynamicHost.TAG, "Error on updateHosts");
            }
        } catch (IOException e) {
            Log.e(DynamicHost.TAG, "Error on updateHosts");
        }
        return dynamicHost;
    }

}
