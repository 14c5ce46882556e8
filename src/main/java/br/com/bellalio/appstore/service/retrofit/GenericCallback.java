/*
 * Extends Retrofit's Callback with a hook for an error that still carries the response object.
 */
package br.com.bellalio.appstore.service.retrofit;

import retrofit2.Callback;
import retrofit2.Response;

public interface GenericCallback<T> extends Callback<T> {

    void onGenericError(Response<T> response);
}
