/*
 * Shows a paged list of media items inside an AppsListView, fetched either by category alias or by
 * keyword. The first 12 items come through the cache-aware facade and later pages through the
 * plain async facade. The fragment is the view's presenter: onCreateView builds the view with this
 * fragment and calls loadFirstApps. Each callback prepares bean metadata and package state before
 * handing the items to the view. mLastIndexAsked is the offset cursor shared by loadFirstApps,
 * loadMoreApps and the page callbacks. A timed "app_list" analytics event runs only while the
 * fragment is both resumed and visible to the user.
 */
package br.com.bellalio.appstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;
import br.com.bellalio.appstore.presenter.IAppsListPresenter;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.view.AppsListView;
import br.com.bellalio.appstore.view.BaseView;
import br.com.bellalio.appstore.view.IAppsListView;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MediaListCardFragment extends BaseFragment implements IAppsListPresenter {

    private static final String TAG = MediaListCardFragment.class.getSimpleName();

    private IAppsListView mView;

    /**
     * Offset of the next page loadMoreApps will request. loadFirstApps sets it to LIST_PAGE_SIZE,
     * each loadMoreApps call advances it, and a failed page steps it back.
     */
    private int mLastIndexAsked;
    /**
     * Read from the arguments in onCreate, replaced by the saved value in onCreateView if one
     * exists, and passed to AppsListView.
     */
    private int mListType;

    private ProgressBar mMoreContentProgressBar;

    private static final int LIST_PAGE_SIZE = 12;

    private String sectionAlias;
    /**
     * When non-null, keyword search is used for every request and sectionAlias is ignored. The
     * factory methods set only one of the two.
     */
    private String keyword;

    /**
     * True between onResume and onPause. The analytics timer can only start while this is set.
     */
    private boolean fragmentResume = false;
    /**
     * True from sendAnalytics until endTimedAnalytics, so the timed event is never started twice
     * without being ended.
     */
    private boolean startedTimer = false;

    private HomeAnalyticsPresenter homeAnalyticsPresenter;

    public static MediaListCardFragment newInstance(String categoryId, int listType) {
        final MediaListCardFragment fragment = new MediaListCardFragment();
        Bundle args = new Bundle();
        args.putString("extraCategoryId", categoryId);
        args.putInt("extraListType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    public static MediaListCardFragment newInstanceByKeyword(String keyword, int listType) {
        final MediaListCardFragment fragment = new MediaListCardFragment();
        Bundle args = new Bundle();
        args.putString("extraKeyword", keyword);
        args.putInt("extraListType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle.getString returns null for an absent key, so only the value stored by the chosen
     * factory method is non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sectionAlias = getArguments().getString("extraCategoryId");
            mListType = getArguments().getInt("extraListType");
            keyword = getArguments().getString("extraKeyword");
        }
        homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentResume = true;
        // Starts the timer only if the fragment is already visible when it resumes.
        analyticsTimer(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentResume = false;
        analyticsTimer(false);
    }

    /**
     * Builds the callback for one later page. It captures that page's offset so stepBack can tell
     * whether the failed page is still the latest one asked for.
     */
    private GenericCallback<MediaResponseBean> getCallback(final int index) {
        return new GenericCallback<MediaResponseBean>() {

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                mView.deactiveIsLoading();
                hideProgress();
                // 204 is the end of the list, not a failed page.
                if (response.code() != 204) {
                    stepBack();
                }
            }

            // A failed page is asked for again by the next call, unless a later one was asked since.
            private void stepBack() {
                // Example: a call at index 12 moves the cursor to 24, and a failure finds 24 == 12
                // + 12, so the cursor rewinds to 12. If another call already moved it to 36, it is
                // left alone.
                if (mLastIndexAsked == index + LIST_PAGE_SIZE) {
                    mLastIndexAsked = index;
                }
            }

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                // A successful response with a null body goes to onGenericError. Its code is not
                // 204, so the page is stepped back.
                if (response.isSuccessful() && response.body() != null) {
                    final MediaResponseBean m = response.body();
                    m.initMediaBeanMetadata();
                    MediaBean.configPackageState(mActivity, m.mediaList);
                    mView.deactiveIsLoading();
                    hideProgress();
                    mView.onLoadedMoreContent(m.mediaList);
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                // Logs the URL with the cause, then clears loading state and rewinds the cursor as
                // the error path does.
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                mView.deactiveIsLoading();
                hideProgress();
                stepBack();
            }
        };
    }

    /**
     * Callback for the first page. onCacheSuccess may deliver cached items, and error screens
     * appear only when the view holds no items, so shown content is not replaced by an error.
     */
    private CacheCallback<MediaResponseBean> getCachedCallback() {
        return new CacheCallback<MediaResponseBean>() {
            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                if (mView.getAppList() == null || mView.getAppList().isEmpty()) {
                    // A connection-out code picks the no-connection screen. Any other code picks
                    // the generic error.
                    if (response.code() == HttpCons.HTTP_CONECTION_OUT) {
                        mView.showNoConnectionErrorOrHideLoading();
                    } else {
                        mView.showGenericErrorOrHideLoading();
                    }
                }
            }

            @Override
            public void onCacheSuccess(MediaResponseBean m) {
                // A null cached response is treated as a generic error.
                if (m != null) {
                    m.initMediaBeanMetadata();
                    MediaBean.configPackageState(mActivity, m.mediaList);
                    hideProgress();
                    mView.onLoadedContent(m.mediaList);
                } else {
                    mView.showGenericErrorOrHideLoading();
                }
            }

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                if (response.isSuccessful()) {
                    // 204: no content
                    if (response.code() == 204) {
                        mView.deactiveIsLoading();
                        hideProgress();
                        return;
                    }
                    final MediaResponseBean m = response.body();
                    m.initMediaBeanMetadata();
                    MediaBean.configPackageState(mActivity, m.mediaList);
                    mView.deactiveIsLoading();
                    hideProgress();
                    mView.onLoadedContent(m.mediaList);
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                // IOException is taken as a network failure and gets the no-connection screen.
                // Other throwables get the generic error.
                if (t instanceof IOException) {
                    mView.showNoConnectionErrorOrHideLoading();
                    return;
                }
                mView.showGenericErrorOrHideLoading();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the list type saved by onSaveInstanceState, overriding the argument value.
        if (savedInstanceState != null && savedInstanceState.containsKey("mListType")) {
            mListType = savedInstanceState.getInt("mListType");
        }
        mView = new AppsListView(getActivity(), inflater, container, this, mListType);
        // mView is created first because loadFirstApps calls it at once. The progress bar is
        // looked up afterwards, and show/hideProgress check it for null.
        loadFirstApps();
        final View rootView = ((BaseView) mView).getRootView();
        mMoreContentProgressBar = (ProgressBar) rootView.findViewById(R.id.more_items_progress);

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mView != null && mView.getAppList() != null) {
            outState.putSerializable("mList", (ArrayList<MediaBean>) mView.getAppList());
        }
        // This is the key onCreateView reads back.
        outState.putSerializable("mListType", mListType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void loadFirstApps() {
        mView.activeIsLoading();
        // The first page covers offsets 0 to 11, so the next request starts at 12.
        mLastIndexAsked = LIST_PAGE_SIZE;

        if (keyword != null) {
            new MediaAsyncRetrofitCacheFacade().loadMediaListByKeyword(keyword, 0, LIST_PAGE_SIZE, getCachedCallback());
        } else {
            new MediaAsyncRetrofitCacheFacade().loadMediaList(sectionAlias, 0, LIST_PAGE_SIZE, getCachedCallback());
        }
    }

    @Override
    public void loadMoreApps() {
        mView.activeIsLoading();
        // Take the current offset before advancing it, so pages are requested as 12, 24, 36 and so
        // on, with each call stepping on by LIST_PAGE_SIZE even if the earlier request has not
        // returned; the callback steps back when the latest page fails.
        int index = mLastIndexAsked;
        mLastIndexAsked += LIST_PAGE_SIZE;

        if (keyword != null) {
            // The callback gets the same offset that was sent, which is later compared against the
            // moved cursor.
            new MediaAsyncRetrofitFacade().loadMediaListByKeyword(keyword, index, LIST_PAGE_SIZE, getCallback(index));

        } else {
            new MediaAsyncRetrofitFacade().loadMediaList(sectionAlias, index, LIST_PAGE_SIZE, getCallback(index));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before onResume. fragmentResume is then false, so nothing starts
        // until onResume.
        super.setUserVisibleHint(isVisibleToUser);
        analyticsTimer(isVisibleToUser);
    }

    /**
     * Starts the timed event only when the fragment is resumed, visible and not already timing.
     * Any call that does not meet this condition ends a running timer, for example a hint change
     * to hidden or onPause.
     */
    private void analyticsTimer(boolean isVisibleToUser) {
        Map<String, String> properties = new HashMap<>();
        // sectionAlias is null for keyword lists, so the property then carries null.
        properties.put("section_alias", sectionAlias);
        if (fragmentResume && isVisibleToUser && !startedTimer) {
            startedTimer = true;
            homeAnalyticsPresenter.sendAnalytics("app_list", properties);
        } else {
            if (startedTimer) {
                homeAnalyticsPresenter.endTimedAnalytics("app_list");
                startedTimer = false;
            }
        }
    }

    @Override
    public void showProgress() {
        // The bar exists only after onCreateView, hence the null check.
        if (mMoreContentProgressBar != null) {
            mMoreContentProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Method to hide progress
     */
    @Override
    public void hideProgress() {
        if (mMoreContentProgressBar != null) {
            mMoreContentProgressBar.setVisibility(View.GONE);
        }
    }
}
