/*
 * Serves a stored response first and then runs the real network call.
 */
package br.com.bellalio.appstore.service.retrofit;

import br.com.prinevo.utils.IOUtils;
import br.com.prinevo.utils.MD5Util;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;

import com.google.gson.Gson;

import retrofit2.Call;

public abstract class RetrofitCacheFacade<T> implements CacheCall<T> {

    private final String TAG = RetrofitCacheFacade.class.getName();

    @Override
    public void enqueue(Call<T> call, CacheCallback<T> callback) {
            // A file exists only if a cached client stored this exact URL before.
            String response = IOUtils.readFile(AppStoreApplication.getInstance().getApplicationContext(),
                    MD5Util.md5(call.request().url().toString()));
            // A null or empty file skips the cache callback. onCacheSuccess runs synchronously on
            // the calling thread.
            if (response != null && !response.isEmpty()) {
                try {
                    T object = new Gson().fromJson(response, getType());
                    callback.onCacheSuccess(object
                    );
                } catch (Exception e) {
                    // A parse failure is only logged, and the network call still proceeds.
                    LogUtil.error(TAG, "Error on parsing cache response body.");
                }
            }
            // Always runs, so the callback can receive both a cached result and a network result.
            call.enqueue(callback);
    }
}
