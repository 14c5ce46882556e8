/*
 * Defines calls that can hand back a stored copy of a result before the network result, with the
 * result type read at runtime.
 */
package br.com.bellalio.appstore.service.retrofit;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;

public interface CacheCall<T> {

    /**
     * Reads T from the concrete class's generic superclass, so a subclass of
     * RetrofitCacheFacade<CategoryResponseBean> yields CategoryResponseBean. A class whose
     * superclass is not parameterized makes the cast throw ClassCastException.
     */
    default Type getType(){
        return ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    void enqueue(Call<T> call, CacheCallback<T> callback);
}
