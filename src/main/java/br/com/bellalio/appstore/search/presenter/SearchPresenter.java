/*
 * Contract the fragment drives: it calls onResume and onPause from its own lifecycle,
 * loadFirstApps once per new view and on retry, and loadMoreApps while scrolling. Each of the five
 * @Subscribe methods takes the Otto event for one load outcome.
 */
package br.com.bellalio.appstore.search.presenter;

import br.com.bellalio.appstore.search.event.LoadEmptyMediaResponseBean;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanConnectionError;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanGenericError;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanSuccess;
import br.com.bellalio.appstore.search.event.LoadMoreMediaResponseBeanSuccess;

import com.squareup.otto.Subscribe;

public interface SearchPresenter {
    void loadFirstApps();
    void loadMoreApps();
    void onResume();
    void onPause();
    @Subscribe
    public void onLoadMediaResponseBeanSuccess(LoadMediaResponseBeanSuccess event);
    @Subscribe
    public void onLoadMediaResponseBeanGenericError(LoadMediaResponseBeanGenericError event);
    @Subscribe
    public void onLoadMediaResponseBeanConnectionError(LoadMediaResponseBeanConnectionError event);
    @Subscribe
    public void onLoadEmptyMediaResponseBean(LoadEmptyMediaResponseBean event);
    /**
     * Otto dispatches by event class, so a separate type keeps appended pages apart from the first
     * page.
     */
    @Subscribe
    public void onLoadMoreMediaResponseBeanSuccess(LoadMoreMediaResponseBeanSuccess event);
}
