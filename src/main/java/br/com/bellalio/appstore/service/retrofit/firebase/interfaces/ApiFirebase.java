/*
 * Declares the Firebase POST. The bean goes in the body and the reply is read as a String, both
 * through the Retrofit instance's converters.
 */
package br.com.bellalio.appstore.service.retrofit.firebase.interfaces;

import br.com.bellalio.appstore.model.FirebaseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiFirebase {

    @POST
    Call<String> post(@Url String endpoint,
                      @Body FirebaseBean firebaseBean, @HeaderMap Map<String, String> authHeaders);
}
