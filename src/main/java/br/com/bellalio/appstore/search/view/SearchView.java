/*
 * Display contract that the search presenter drives, with paired show and hide calls for the
 * progress, footer loader, no-connection, no-content, generic-error and content states.
 */
package br.com.bellalio.appstore.search.view;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public interface SearchView {

    void showProgress();

    void hideProgress();

    void showNoConnectionErrorView();

    void hideNoConnectionView();

    void showNoContentView();

    void hideNoContentView();

    void showContent(List<MediaBean> mediaList);

    void hideContent();

    void showRecommended(List<MediaBean> mediaRecommendedList);

    void showGenericErrorView();

    void hideGenericErrorView();

    void showMoreContent(List<MediaBean> mediaList);

    /**
     * Lets the presenter keep existing results on screen when a later request fails or comes back
     * empty.
     */
    boolean hasContentBeenShown();

    void showFooterLoading();

    void hideFooterLoading();
}
