/*
 * Adds a hook for a result read from local storage, separate from the network response.
 */
package br.com.bellalio.appstore.service.retrofit;

public interface CacheCallback<T> extends GenericCallback<T> {

    void onCacheSuccess(T response);
}
