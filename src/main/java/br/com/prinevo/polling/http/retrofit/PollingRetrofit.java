package br.com.prinevo.polling.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit instance of the polling requests, which parses the polling JSON with Gson.
 * Every request passes its full URL ({@link ApiPollingInterface}), so the base URL is only the
 * placeholder Retrofit requires.
 */
public final class PollingRetrofit {

    private static final String BASE_URL = "http://localhost/";

    /**
     * Built lazily on first use and shared; getInstance is synchronized so only one instance is
     * ever created.
     */
    private static Retrofit sInstance;

    private PollingRetrofit() {
    }

    public static synchronized Retrofit getInstance() {
        if (sInstance == null) {
            sInstance = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(new OkHttpClient.Builder().build())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
        }
        return sInstance;
    }
}
