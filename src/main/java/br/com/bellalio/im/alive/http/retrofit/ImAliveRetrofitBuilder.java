package br.com.bellalio.im.alive.http.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import br.com.prinevo.dynamichost.DynamicHost;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance of the ImAlive heartbeat. The request passes its full URL
 * ({@link ImAliveApi}); the base URL is the dynamic secure host the endpoint lives on. The payload
 * goes out as JSON written the way {@link br.com.bellalio.im.alive.http.HttpClient.GsonConverter}
 * writes it (no HTML escaping).
 */
public class ImAliveRetrofitBuilder {

    private static final int TIME_OUT_IN_MILLIS = 60000;

    public Retrofit getInstance(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIME_OUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT_IN_MILLIS, TimeUnit.MILLISECONDS);
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .client(builder.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().disableHtmlEscaping().setLenient().create()))
                .build();
    }

    private String getBaseUrl(Context context) {
        String host = DynamicHost.with(context).getSecureUrl();
        // Retrofit needs a base URL that ends with a slash.
        return host.endsWith("/") ? host : host + "/";
    }
}
