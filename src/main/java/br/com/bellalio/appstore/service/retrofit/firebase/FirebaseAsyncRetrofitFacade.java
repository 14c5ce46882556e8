/*
 * Posts a FirebaseBean to the Firebase URL configured in the application's rest adapter. It uses
 * the shared Retrofit instance and the current auth headers, and it enqueues the call so the
 * callback receives the response as a String.
 */
package br.com.bellalio.appstore.service.retrofit.firebase;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.FirebaseBean;
import br.com.bellalio.appstore.service.retrofit.firebase.interfaces.ApiFirebase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Facade to post Firebase data
 *
 */
public class FirebaseAsyncRetrofitFacade {
    private final Retrofit retrofit;

    public FirebaseAsyncRetrofitFacade() {
        this.retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();
    }

    /**
     * Post Firebase data
     *
     * @param firebaseBean
     * @param callback
     */
    public void postFirebaseData(FirebaseBean firebaseBean, final Callback<String> callback) {
        // firebaseBean is passed as a body object, so its serialization is left to the converter
        // configured on the shared Retrofit instance.
        final Call<String> call = retrofit.create(ApiFirebase.class)
                .post(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlFirebase(),
                        firebaseBean,
                        AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        call.enqueue(callback);
    }
}
