/*
 * Screen view that shows apps in a three-column grid or a vertical list, with loading, error and
 * no-results states. The presenter pushes pages in through onLoadedContent and
 * onLoadedMoreContent. A scroll listener asks the presenter for more whenever the list cannot
 * scroll further down. An isLoading flag, set through activeIsLoading and deactiveIsLoading,
 * decides whether scrolling shows or hides the progress footer. Both error layouts share one
 * cached errorView and a retry listener that reloads from the first page.
 */
package br.com.bellalio.appstore.view;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.AppsGridListAdapter;
import br.com.bellalio.appstore.adapter.AppsLinearListAdapter;
import br.com.bellalio.appstore.adapter.AppsListAdapter;
import br.com.bellalio.appstore.mediadetails.adapter.GridDividerItemDecoration;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.presenter.IAppsListPresenter;

import java.util.ArrayList;
import java.util.List;

public class AppsListView extends BaseView implements IAppsListView {

    /**
     * Only GRID is tested, so any other listType value, not just LIST, gets the linear list.
     */
    public static final int MEDIA_LIST_TYPE_GRID = 0;
    public static final int MEDIA_LIST_TYPE_LIST = 1;
    /**
     * mRecyclerView and loadingView are assigned in initViews, which BaseView's constructor calls
     * before this class's constructor body. These fields have no initializers; adding one would
     * overwrite the values set there.
     */
    private RecyclerView mRecyclerView;
    /**
     * Holds whichever error layout was shown last, so switching error kinds can hide the old one.
     */
    private LinearLayout errorView;
    private LinearLayout loadingView;
    private Button retryButton;
    private AppsListAdapter adapter;
    private IAppsListPresenter mPresenter;
    private int mListType;
    private boolean isLoading;

    public AppsListView(Activity activity, LayoutInflater inflater, ViewGroup container, IAppsListPresenter presenter, int listType) {
        // The super call inflates the layout and runs initViews, so mPresenter and mListType are
        // still unset there and must not be used from initViews.
        super(activity, inflater, container);

        mPresenter = presenter;
        mListType = listType;
        configureAdapter(activity);
    }


    private void configureAdapter(Activity activity) {
        if (mListType == MEDIA_LIST_TYPE_GRID) {
            adapter = new AppsGridListAdapter(activity, true);
            // The 3 here must match the span returned for the footer and the column count given to
            // the divider decoration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    // view type 1 spans the whole row, everything else takes one cell
                    switch (viewType) {
                        case AppsGridListAdapter.TYPE_MEDIA:
                            return 1;
                        case AppsGridListAdapter.TYPE_FOOTER:
                            return 3;
                    }
                    return 1;
                }
            });
            int spacingDecoration = activity.getResources().getDimensionPixelSize(R.dimen.appsclub_recycler_margin);
            GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(spacingDecoration, 3);
            mRecyclerView.addItemDecoration(gridDividerItemDecoration);

            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            adapter = new AppsLinearListAdapter(mActivity);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        // The adapter is set before any page arrives, so onLoadedContent normally finds it
        // non-null and fills it.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.appstore_fragment_new_media_list;
    }

    @Override
    protected void initViews() {
        // The cast requires this id to be a RecyclerView in the layout. Fixed size tells
        // RecyclerView that adapter changes don't alter its own size.
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragNewMediaList_mediaListView);
        mRecyclerView.setHasFixedSize(true);
        // The spinner stays visible from inflation until a page or an error hides it.
        showLoadingView();
    }

    @Override
    public void onLoadedContent(List<MediaBean> medias) {
        hideLoading();
        hideErrorView();

        // A null or empty page leaves the current items untouched while an adapter is present. The
        // recycler is made visible again only when items arrive, for example after an error hid
        // it.
        if (medias != null && !medias.isEmpty() && mRecyclerView.getAdapter() != null) {
            adapter = (AppsListAdapter) mRecyclerView.getAdapter();
            adapter.setAppList(medias);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (mRecyclerView.getAdapter() == null) {
            showNoResultsView();
        }
    }

    @Override
    public void onLoadedMoreContent(List<MediaBean> moreMedias) {
        // Appends rather than replaces. Unlike onLoadedContent, it does not hide the spinner or
        // the error view.
        if (moreMedias != null && !moreMedias.isEmpty() && mRecyclerView.getAdapter() != null) {
            adapter = (AppsListAdapter) mRecyclerView.getAdapter();
            adapter.addApps(moreMedias);
        } else if (mRecyclerView.getAdapter() == null) {
            showNoResultsView();
        }
    }

    private boolean cannotScrollVertically(RecyclerView recyclerView) {

        boolean cannotScroll = false;

        // From Ice Cream Sandwich on, canScrollVertically(1) asks whether the list can still
        // scroll down. Older versions only ask whether the layout manager scrolls vertically at
        // all, which does not depend on position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cannotScroll = !recyclerView.canScrollVertically(1);
        } else {
            cannotScroll = !recyclerView.getLayoutManager().canScrollVertically();
        }
        return cannotScroll;
    }

    private void showGenericError() {
        hideLoading();
        // errorView is cached; if it holds the no-connection layout, that layout is hidden and
        // the generic layout is looked up instead.
        if (errorView == null || errorView.getId() != R.id.fragShowError_layoutError) {
            hideErrorView();
            errorView = (LinearLayout) mRootView.findViewById(R.id.fragShowError_layoutError);
        }
        ((ImageView) errorView.findViewById(R.id.fragShowError_imgError))
                .setImageResource(R.drawable.appstore_img_alert_gray);
        ((TextView) errorView.findViewById(R.id.fragShowError_textMessage))
                .setText(R.string.appstore_errorMsg_dialogGenericError2);

        errorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // The button is looked up from the root, not inside errorView as the no-connection button
        // is. Each call sets a new listener, replacing the previous one.
        retryButton = (Button) mRootView.findViewById(R.id.fragShowError_btnRetry);
        retryButton.setOnClickListener(new OnRetryCLickListener());
    }

    private void showNoConnectionError() {
        hideLoading();
        if (errorView == null || errorView.getId() != R.id.fragShowError_layoutError_noConnection) {
            hideErrorView();
            errorView = (LinearLayout) mRootView.findViewById(R.id.fragShowError_layoutError_noConnection);
        }
        ((ImageView) errorView.findViewById(R.id.fragShowError_imgError_noConnection))
                .setImageResource(R.drawable.appstore_error_noconnection_img);
        ((TextView) errorView.findViewById(R.id.fragShowError_textMessage_noConnection))
                .setText(R.string.appstore_error_noconnection_title);
        ((TextView) errorView.findViewById(R.id.fragShowError_textMessage2_noConnection))
                .setText(R.string.appstore_error_noconnection_message);

        Button button = (Button) errorView.findViewById(R.id.fragShowError_noConnection_button);
        button.setText(R.string.appstore_error_button_try_again);
        button.setOnClickListener(new OnRetryCLickListener());

        errorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showNoResultsView() {
        mRecyclerView.setVisibility(View.GONE);
        // Does not hide the spinner or the error view. onLoadedContent hides those first;
        // onLoadedMoreContent does not.
        mRootView.findViewById(R.id.fragNewMediaList_textSearchEmpty).setVisibility(View.VISIBLE);
    }


    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFooter() {
        mPresenter.hideProgress();
    }

    @Override
    public void showNoConnectionErrorOrHideLoading() {
        // An empty list shows the full-screen error, while a list that already has items only
        // drops the spinner (the grid's item count includes its footer, so the list is asked).
        if (getAppList() == null || getAppList().isEmpty()) {
            showNoConnectionError();
        } else {
            hideLoading();
        }
    }

    @Override
    public boolean activeIsLoading() {
        // Sets the flag and returns its new value, so this always returns true and
        // deactiveIsLoading always returns false.
        isLoading = true;
        return isLoading;
    }

    @Override
    public boolean deactiveIsLoading() {
        isLoading = false;
        return isLoading;
    }

    @Override
    public void showGenericErrorOrHideLoading() {
        // As above: the full-screen error while nothing is shown, else only the footer goes.
        if (getAppList() == null || getAppList().isEmpty()) {
            showGenericError();
        } else {
            // This path hides the footer through the presenter, whereas the no-connection variant
            // calls hideLoading.
            hideFooter();
        }
    }

    @Override
    public List<MediaBean> getAppList() {
        // Returns a fresh empty list when no adapter exists, so callers can test isEmpty without a
        // null check. Changes to that list reach nothing.
        if(adapter != null) {
            return adapter.getAppList();
        }
        return new ArrayList<>();
    }

    private void hideErrorView() {
        if (errorView != null) errorView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView = (LinearLayout) mRootView.findViewById(R.id.fragShowError_layoutLoading);
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
    }

    public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            boolean canLoadMore = cannotScrollVertically(recyclerView);
            if (canLoadMore) {
                mPresenter.loadMoreApps();
                // With the list at the bottom, isLoading true and dy 12, the footer is shown and
                // the method returns. With dy -5 it falls through and the footer is hidden.
                if (isLoading && dy > 0) {
                    mPresenter.showProgress();
                    return;
                }
            }
            if (isLoading && dy < 0) {
                mPresenter.hideProgress();
            } else {
                LogUtil.debug("SCROLL ON Y", "" + dy);
            }
        }
    }

    /**
     * Both error layouts use this listener. It restarts from the first page through loadFirstApps.
     */
    public class OnRetryCLickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mPresenter.loadFirstApps();
        }
    }
}
