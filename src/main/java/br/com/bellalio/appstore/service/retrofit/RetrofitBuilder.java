/*
 * Builds Retrofit clients over OkHttp. Every client follows redirects, retries on connection
 * failure, keeps cookies, posts callbacks to the main thread, and converts bodies with the scalars
 * and lenient Gson converters. The no-argument getInstance builds one client lazily and reuses it,
 * while the other two factory methods build a fresh client on every call. The cached variant adds
 * an interceptor that writes each successful response body to a file named by the MD5 of the
 * request URL. RetrofitCacheFacade reads those files back.
 */
package br.com.bellalio.appstore.service.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import br.com.prinevo.utils.IOUtils;
import br.com.prinevo.utils.MD5Util;
import br.com.prinevo.utils.log.LogUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitBuilder {

    /**
     * Applied in milliseconds to both connect and read, so 60000 gives 60 seconds.
     */
    private final int mTimeOut                =  60000;
    private final String mCharset             =  "UTF-8";
    private final String mBaseUrl             = "http://backend.example/";

    /**
     * Set on the first getInstance() call and returned unchanged after that.
     */
    private Retrofit retrofit = null;
    /**
     * Created once per builder and shared by every client it builds.
     */
    private HttpLoggingInterceptor interceptor = null;

    public RetrofitBuilder(){
    }

    /**
     * Whether logging is added is decided once, when the client is first built. A later change in
     * LogUtil.isLoggable() does not alter the stored client.
     */
    public Retrofit getInstance(){
        if(retrofit == null) {
            OkHttpClient.Builder builder = getOkHttpBuilder(mTimeOut);
            if(LogUtil.isLoggable()) {
                builder.addInterceptor(getLogInterceptor());
            }
            retrofit = getRetrofitBuilder(builder).build();
        }
        return retrofit;
    }

    /**
     * Builds a new client on every call and does not store it. For example, timeOut 5000 gives
     * 5-second connect and read timeouts.
     */
    public Retrofit getInstance(int timeOut){
        OkHttpClient.Builder builder = getOkHttpBuilder(timeOut);
        if(LogUtil.isLoggable()) {
            builder.addInterceptor(getLogInterceptor());
        }
        return getRetrofitBuilder(builder).build();
    }

    /**
     * The cache interceptor is added before the logging one, so its proceed() call passes through
     * logging on the way to the network.
     */
    public Retrofit getCachedInstance(Context context){
        OkHttpClient.Builder builder = getOkHttpBuilder(mTimeOut)
                .addInterceptor(chain -> cacheInterceptor(context, chain));
        if(LogUtil.isLoggable()) {
            builder.addInterceptor(getLogInterceptor());
        }
        return getRetrofitBuilder(builder).build();
    }

    /**
     * Only successful (2xx) responses with a body are written, so a failed response leaves any
     * earlier file in place. An IOException from proceed() propagates to the caller.
     */
    private Response cacheInterceptor(Context context, Interceptor.Chain chain) throws IOException {
        // Get request from chain.
        Request request = chain.request();

        // Proceed with request as usual.
        Response response = chain.proceed(request);

        if(response.isSuccessful()) {
            // Store the response body from the server, keyed by the hash of the request URL.
            if(response.body() != null) {
                // The key covers the full URL including its query, so each distinct query gets its
                // own file. RetrofitCacheFacade builds the same key to read the file back.
                IOUtils.writeFile(context, MD5Util.md5(request.url().toString()), getBody(response.body()));
            }
        }

        return response;
    }

    private String getBody(ResponseBody responseBody){
        try {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            // Reading from a clone leaves the original buffer unconsumed, so Retrofit's converter
            // can still parse the body afterwards. The text is always decoded as UTF-8, whatever
            // charset the response declares.
            String bodyString = buffer.clone().readString(charset);
            return bodyString;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Retrofit.Builder getRetrofitBuilder(OkHttpClient.Builder builder){
        Gson gson = new GsonBuilder().setLenient().create();
        // The scalars converter is registered first, so Call<String> methods such as
        // ApiCharacter.get receive the raw text. Gson handles other types and is lenient about
        // malformed JSON.
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                // callbacks on the main thread, as Retrofit gives them on a phone (its platform check knows Dalvik only)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(builder.build()).addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Each call gets its own CookieManager, so clients from separate calls keep separate cookies.
     * A null timeOut throws NullPointerException when it is unboxed.
     */
    private OkHttpClient.Builder getOkHttpBuilder(Integer timeOut){
        return new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                .cookieJar(new JavaNetCookieJar(getCookieManager()));
    }

    private HttpLoggingInterceptor getLogInterceptor(){
        if(interceptor == null) {
            interceptor = new HttpLoggingInterceptor();
            // The later BODY level replaces HEADERS, so headers and bodies are both logged.
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return interceptor;
    }

    private CookieManager getCookieManager(){
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cookieManager;
    }
}
