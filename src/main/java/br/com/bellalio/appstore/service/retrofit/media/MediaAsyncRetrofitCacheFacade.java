/*
 * Loads media lists through a cache-enabled Retrofit instance and passes each call to the
 * inherited enqueue with a CacheCallback, so results reach the caller through the superclass's
 * handling. Every method resolves the rest adapter from the application at call time, asks its
 * WebServiceApi for the list URL, attaches fresh auth headers and builds an ApiMedia proxy; the
 * overloads differ only in which URL builder they call.
 */
package br.com.bellalio.appstore.service.retrofit.media;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.RetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.media.interfaces.ApiMedia;

import retrofit2.Retrofit;

public class MediaAsyncRetrofitCacheFacade extends RetrofitCacheFacade<MediaResponseBean> {
    /**
     * Taken from the cached Retrofit provider at construction; the plain media facades use
     * provideRetrofitInstance instead.
     */
    private final Retrofit retrofit = AppStoreApplication.getInstance().provideCachedRetrofitInstance();

    /**
     * Filter-only variant: no limit or offset is passed, so any paging is left to the
     * single-argument URL builder.
     */
    public void loadMediaList(String mediaFilter, CacheCallback<MediaResponseBean> callback){
        WebServiceManager restAdapter = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
        enqueue(
                retrofit.create(ApiMedia.class)
                        .getMediaResponseBean(
                                restAdapter.providesWebServiceApi().getUrlMediaList(mediaFilter),
                                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders()),
                callback);
    }

    /**
     * Defaults usecache to false, so loadMediaList(f, 20, 40, cb) becomes loadMediaList(f, 20, 40,
     * false, cb).
     */
    public void loadMediaList(String mediaFilter, int limit, int offset, CacheCallback<MediaResponseBean> callback){
        this.loadMediaList(mediaFilter , limit , offset, false ,callback);
    }

    /**
     * usecache changes only the URL that getUrlMediaList builds; the Retrofit instance is the
     * cached one in every case.
     */
    public void loadMediaList(String mediaFilter, int limit, int offset, boolean usecache, CacheCallback<MediaResponseBean> callback){
        WebServiceManager restAdapter = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
        enqueue(
                retrofit.create(ApiMedia.class)
                        .getMediaResponseBean(
                                restAdapter.providesWebServiceApi().getUrlMediaList(mediaFilter, limit , offset, usecache),
                                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders()),
                callback);
    }

    public void loadMediaListByKeyword(String keyword, int limit, int offset, CacheCallback<MediaResponseBean> callback){
        // The keyword goes as typed; WebServiceApiImpl percent-encodes it once.
        WebServiceManager restAdapter = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
        enqueue(
                retrofit.create(ApiMedia.class)
                        .getMediaResponseBean(
                                restAdapter.providesWebServiceApi().getUrlMediaListByKeyword(keyword, limit , offset),
                                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders()),
                callback);
    }
}
