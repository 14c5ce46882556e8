/*
 * Posts a FirebaseBean to the backend through a Retrofit facade and, on a successful response,
 * marks the saved copy as sent via FirebaseUtils. Callers set the bean with firebaseData and then
 * call register, which runs the request on a new thread that prepares and runs its own Looper.
 * Failures and unsuccessful responses are only logged, leaving the saved copy unsent.
 */
package br.com.bellalio.appstore.firebase;

import android.os.Looper;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.model.FirebaseBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.firebase.FirebaseAsyncRetrofitFacade;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseSender {

    /**
     * Created on the first getInstance call and shared afterwards; each firebaseData call replaces
     * the bean it holds.
     */
    private static FirebaseSender instance;

    private String TAG = FirebaseSender.class.getName();
    private FirebaseBean firebaseBean;

    public static FirebaseSender getInstance() {
        FirebaseSender instance = FirebaseSender.instance;
        if (instance == null) {
            instance = new FirebaseSender();
            FirebaseSender.instance = instance;
        }
        return instance;
    }

    /**
     * Returns this so the call can chain into register; a null bean is rejected before it can
     * replace the stored one.
     */
    public FirebaseSender firebaseData(FirebaseBean firebaseBean) {
        if (firebaseBean == null) {
            throw new IllegalArgumentException("User Key must not be null.");
        } else {
            this.firebaseBean = firebaseBean;
            return this;
        }
    }

    public void register() {
        new Thread(() -> {
            Looper.prepare();
            FirebaseAsyncRetrofitFacade facade = new FirebaseAsyncRetrofitFacade();
            facade.postFirebaseData(firebaseBean, getCallback());
            // Looper.loop blocks here, so this thread keeps running after the request has been
            // queued.
            Looper.loop();
        }).start();
    }

    private Callback<String> getCallback() {
        return new GenericCallback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response){
                if (response.isSuccessful()) {
                    FirebaseUtils.markAsSent(AppStoreApplication.getInstance());
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.error(FirebaseSender.this.TAG,"Erro ao executar chamada na url: " + call.request().url() +"Erro :"+t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
            }

            @Override
            public void onGenericError(Response<String> response) {
                LogUtil.error(FirebaseSender.this.TAG, "Error while sending Firebase data: " + response.code());
            }
        };
    }
}
