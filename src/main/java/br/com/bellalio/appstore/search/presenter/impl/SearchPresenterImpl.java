/*
 * Sits between a search screen and its service: it forwards first-page and next-page requests to a
 * SearchServiceImpl it builds itself, and turns the result events that service posts on the shared
 * bus into show and hide calls on the view. The presenter only receives those events while it is
 * registered, which is between onResume and onPause, so results posted while it is paused are not
 * delivered to it. Each handler first hides the state views the event does not use, so spinners
 * and state screens from an earlier request are cleared before the new outcome is shown.
 */
package br.com.bellalio.appstore.search.presenter.impl;

import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.search.event.LoadEmptyMediaResponseBean;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanConnectionError;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanGenericError;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanSuccess;
import br.com.bellalio.appstore.search.event.LoadMoreMediaResponseBeanSuccess;
import br.com.bellalio.appstore.search.presenter.SearchPresenter;
import br.com.bellalio.appstore.search.service.SearchService;
import br.com.bellalio.appstore.search.service.impl.SearchServiceImpl;
import br.com.bellalio.appstore.search.view.SearchView;
import br.com.bellalio.appstore.util.BusProvider;

import com.squareup.otto.Subscribe;

public class SearchPresenterImpl implements SearchPresenter {

    private SearchView mView;

    private SearchService mService;

    /**
     * The service is created here from the search id and keyword, so one presenter serves one
     * search; when the keyword is not null the service searches by it instead of the id.
     */
    public SearchPresenterImpl(SearchView view, String mediaSearchId, String keyword) {
        mView = view;
        mService = new SearchServiceImpl(mediaSearchId, keyword);
    }

    @Override
    public void onResume() {
        // Registering on the bus is what lets the @Subscribe handlers below receive the service's
        // events, and it is paired with the unregister in onPause.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void loadFirstApps() {
        // The full-screen progress belongs to the first page; whichever result handler fires later
        // hides it.
        mView.showProgress();
        mService.loadFirstApps();
    }

    @Override
    public void loadMoreApps() {
        // Paging shows only the footer spinner, so the list already on screen stays visible.
        mView.showFooterLoading();
        mService.loadMore();
    }

    @Override
    @Subscribe
    public void onLoadMediaResponseBeanSuccess(LoadMediaResponseBeanSuccess event) {
        mView.hideProgress();
        mView.hideGenericErrorView();
        mView.hideFooterLoading();
        mView.hideNoConnectionView();
        mView.hideNoContentView();

        // A response carries either a plain media list or a recommended list. The plain list wins
        // when both are present, and when both are null nothing is shown beyond the cleared
        // states.
        MediaResponseBean body = event.getMediaResponse();
        if (body.mediaList != null) {
            mView.showContent(body.mediaList);
        } else if (body.getMediasRecommendedList() != null) {
            mView.showRecommended(body.getMediasRecommendedList());
        }
    }

    @Override
    @Subscribe
    public void onLoadMediaResponseBeanConnectionError(
            LoadMediaResponseBeanConnectionError event) {
        mView.hideProgress();
        mView.hideFooterLoading();
        mView.hideGenericErrorView();
        mView.hideNoContentView();

        // The service posts the same error events for the first page and for later pages, so
        // hasContentBeenShown decides the outcome. Once any content has been shown, a failed
        // request only clears the spinners and leaves the list in place; the error screen replaces
        // the content only when nothing was displayed before.
        if (!mView.hasContentBeenShown()) {
            mView.showNoConnectionErrorView();
            mView.hideContent();
        }
    }

    @Override
    @Subscribe
    public void onLoadMediaResponseBeanGenericError(LoadMediaResponseBeanGenericError event) {
        mView.hideProgress();
        mView.hideFooterLoading();
        mView.hideNoConnectionView();
        mView.hideNoContentView();

        if (!mView.hasContentBeenShown()) {
            mView.showGenericErrorView();
            mView.hideContent();
        }
    }

    @Override
    @Subscribe
    public void onLoadEmptyMediaResponseBean(LoadEmptyMediaResponseBean event) {
        mView.hideProgress();
        mView.hideFooterLoading();
        mView.hideNoConnectionView();
        mView.hideGenericErrorView();

        // An empty answer, including a 204 for a later page, keeps existing content on screen by
        // the same rule.
        if (!mView.hasContentBeenShown()) {
            mView.showNoContentView();
            mView.hideContent();
        }
    }

    @Override
    @Subscribe
    public void onLoadMoreMediaResponseBeanSuccess(LoadMoreMediaResponseBeanSuccess event) {
        mView.hideProgress();
        mView.hideGenericErrorView();
        mView.hideFooterLoading();
        mView.hideNoConnectionView();
        mView.hideNoContentView();

        // Both kinds of list are appended through showMoreContent, unlike the first page, where a
        // recommended list goes to showRecommended.
        MediaResponseBean body = event.getMediaResponse();
        if (body.mediaList != null) {
            mView.showMoreContent(body.mediaList);
        } else if (body.getMediasRecommendedList() != null) {
            mView.showMoreContent(body.getMediasRecommendedList());
        }
    }
}
