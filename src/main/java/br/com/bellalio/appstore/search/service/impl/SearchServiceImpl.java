/*
 * Fetches search results in pages of twelve and reports every outcome by posting an event on the
 * shared bus instead of returning it. The first page goes through the cache facade with a
 * cache-aware callback, and later pages go through the plain facade with a callback that knows its
 * own offset. mLastIndexAsked holds the offset of the next page to ask for: loadFirstApps resets
 * it, loadMore reads and advances it, and a failed page callback may roll it back. When a keyword
 * was given the search runs on it; otherwise the media search id selects the list.
 */
package br.com.bellalio.appstore.search.service.impl;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.search.event.LoadEmptyMediaResponseBean;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanConnectionError;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanGenericError;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanSuccess;
import br.com.bellalio.appstore.search.event.LoadMoreMediaResponseBeanSuccess;
import br.com.bellalio.appstore.search.service.SearchService;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchServiceImpl implements SearchService {

    private static final String TAG = SearchServiceImpl.class.getSimpleName();

    /**
     * Used both as the number of items requested and as the step between offsets, so pages start
     * at 0, 12, 24 and so on.
     */
    private static final int LIST_PAGE_SIZE = 12;

    private Context mContext;

    /**
     * Offset of the next page loadMore will request. For example, it is 12 after loadFirstApps and
     * 36 after two successful loadMore calls.
     */
    private int mLastIndexAsked;

    private String mMediaSearchId;

    /**
     * When this is not null, every request searches by it and mMediaSearchId is not used.
     */
    private String keyword;

    public SearchServiceImpl(String mediaSearchId, String keyword) {
        mMediaSearchId = mediaSearchId;
        this.keyword = keyword;

        mContext = AppStoreApplication.getInstance().getApplicationContext();
    }

    /**
     * Callback for the first page, which can be answered from cache or from the network; each path
     * through it posts one bus event.
     */
    private CacheCallback<MediaResponseBean> getCachedCallback() {
        return new CacheCallback<MediaResponseBean>() {
            @Override
            public void onCacheSuccess(MediaResponseBean body) {
                // A cache hit with no body is passed to onGenericError as null, which maps it to
                // the generic error event.
                if (body == null) {
                    onGenericError(null);
                    return;
                }
                // initMediaBeanMetadata runs before the bean is posted, so subscribers receive it
                // only after that step.
                body.initMediaBeanMetadata();
                BusProvider.getInstance().post(new LoadMediaResponseBeanSuccess(body));
            }

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                // Maps a status to an event: null or any unlisted code gives a generic error, 204
                // gives an empty result and HttpCons.HTTP_CONECTION_OUT gives a connection error.
                // For example, a 500 falls through to the generic branch.
                if(response == null) {
                    BusProvider.getInstance().post(new LoadMediaResponseBeanGenericError());
                } else if(response.code() == 204) {
                    BusProvider.getInstance().post(new LoadEmptyMediaResponseBean());
                } else if(response.code() == HttpCons.HTTP_CONECTION_OUT) {
                    BusProvider.getInstance().post(new LoadMediaResponseBeanConnectionError());
                } else {
                    BusProvider.getInstance().post(new LoadMediaResponseBeanGenericError());
                }
            }

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                // Success needs both a 2xx status and Utils.isValidResponse. Anything that fails
                // either check goes through onGenericError, and that is how a 204 can end up as
                // the empty event.
                if (response.isSuccessful() && Utils.isValidResponse(response)) {
                    MediaResponseBean body = response.body();
                    body.initMediaBeanMetadata();
                    BusProvider.getInstance().post(new LoadMediaResponseBeanSuccess(body));
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                // A network failure is logged and sent to Crashlytics with its URL, but the
                // presenter only receives a generic error from this callback, not the
                // connection-error event.
                LogUtil.error(TAG, "Erro ao executar chamada na url: "
                        + call.request().url() + "Erro :" + t.getMessage());

                //Registra log no crashlytics do erro ocorrido
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: "
                        + call.request().url(), t));

                BusProvider.getInstance().post(new LoadMediaResponseBeanGenericError());
            }
        };
    }

    /**
     * Callback for one later page. index is the offset the page was requested with, and it is kept
     * so a failure can roll mLastIndexAsked back. Unlike the first-page callback, this one posts
     * LoadMoreMediaResponseBeanSuccess so the results are appended, and every non-2xx status maps
     * to a generic error.
     */
    private Callback<MediaResponseBean> getCallback(final int index) {
        return new GenericCallback<MediaResponseBean>() {
            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                stepBack();
                BusProvider.getInstance().post(new LoadMediaResponseBeanGenericError());
            }

            // A failed page is asked for again by the next call, unless a later one was asked since.
            private void stepBack() {
                // Example: a page requested at 24 advanced the counter to 36. If the counter is
                // still 36 it goes back to 24, but if another loadMore has already moved it to 48
                // it is left alone.
                if (mLastIndexAsked == index + LIST_PAGE_SIZE) {
                    mLastIndexAsked = index;
                }
            }

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                if (response.isSuccessful()) {
                    // Retrofit counts 204 as successful and gives it no body, so the status is
                    // checked before the body is read; this branch posts the empty event and the
                    // counter keeps its advanced value.
                    if (response.code() == 204) {
                        BusProvider.getInstance().post(new LoadEmptyMediaResponseBean());
                        return;
                    }
                    MediaResponseBean body = response.body();
                    body.initMediaBeanMetadata();
                    BusProvider.getInstance().post(new LoadMoreMediaResponseBeanSuccess(body));
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: "
                        + call.request().url() + "Erro :" + t.getMessage());

                //Registra log no crashlytics do erro ocorrido
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: "
                        + call.request().url(), t));

                // Rolling back after logging lets the next loadMore ask for the same offset again.
                stepBack();
                BusProvider.getInstance().post(new LoadMediaResponseBeanGenericError());
            }
        };
    }

    @Override
    public void loadFirstApps() {
        // Reset to 12 because this request covers offsets 0 to 11, so the first loadMore asks for
        // offset 12.
        mLastIndexAsked = LIST_PAGE_SIZE;

        if (keyword != null) {
            // Only the first page goes through the cache facade with the cache-aware callback.
            MediaAsyncRetrofitCacheFacade facadeCache = new MediaAsyncRetrofitCacheFacade();
            facadeCache.loadMediaListByKeyword(keyword, 0, LIST_PAGE_SIZE, getCachedCallback());
        } else {
            MediaAsyncRetrofitCacheFacade facadeCache = new MediaAsyncRetrofitCacheFacade();
            facadeCache.loadMediaList(mMediaSearchId, 0, LIST_PAGE_SIZE, getCachedCallback());
        }
    }

    @Override
    public void loadMore() {
        // The current offset is captured before it is advanced, so this request uses the old value
        // and the next call gets the following page; the callback steps back when this page fails.
        final int lastIndexAsked = mLastIndexAsked;
        mLastIndexAsked += LIST_PAGE_SIZE;

        if (keyword != null) {
            // Paged keyword requests send the keyword as typed, as the first-page request does.
            MediaAsyncRetrofitFacade facade = new MediaAsyncRetrofitFacade();
            facade.loadMediaListByKeyword(keyword, lastIndexAsked, LIST_PAGE_SIZE, getCallback(lastIndexAsked));
        } else {
            MediaAsyncRetrofitFacade facade = new MediaAsyncRetrofitFacade();
            // Without a keyword, the list chosen by mMediaSearchId is paged with the same captured
            // offset and callback.
            facade.loadMediaList(mMediaSearchId, lastIndexAsked, LIST_PAGE_SIZE, getCallback(lastIndexAsked));
        }
    }
}
