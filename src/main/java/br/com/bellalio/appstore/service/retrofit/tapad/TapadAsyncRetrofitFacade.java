/*
 * Sends an asynchronous GET to any URL the caller supplies and passes the raw, unparsed response
 * body to the caller's callback.
 */
package br.com.bellalio.appstore.service.retrofit.tapad;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.tapad.interfaces.ApiTapad;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class TapadAsyncRetrofitFacade extends RetrofitCacheFacade<String> {

    private static final String TAG = TapadAsyncRetrofitFacade.class.getSimpleName();

    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    public void makeTapadCall(String url, Callback<ResponseBody> callBack) {

        Call<ResponseBody> calls = retrofit
                .create(ApiTapad.class)
                .get(url);
        // enqueue returns at once and runs the request off the calling thread; the callback
        // receives the ResponseBody and is responsible for closing it.
        calls.enqueue(callBack);
    }
}
