package br.com.prinevo.dynamichost.http.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import br.com.prinevo.dynamichost.repository.impl.HostRepositoryImpl;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instance of the dynamic host calls. Its base URL is the current secure host
 * (the saved one, or the bundled default), against which the relative host-settings path resolves;
 * the health checks use absolute URLs.
 */
public class DynamicHostRetrofitBuilder {

    /**
     * Used for both the connect and the read timeout, so a stalled call fails after 30 seconds.
     */
    private static final int TIME_OUT_IN_MILLIS = 30000;

    public Retrofit getInstance(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIME_OUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT_IN_MILLIS, TimeUnit.MILLISECONDS);
        // Body logging only in debuggable builds, since it writes whole requests and responses to
        // the log.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(builder.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    private String getBaseUrl() {
        // The host is read once here; a host saved later needs a new instance.
        String host = new HostRepositoryImpl().recover().getSecure();
        // Retrofit needs a base URL that ends with a slash.
        return host.endsWith("/") ? host : host + "/";
    }
}
