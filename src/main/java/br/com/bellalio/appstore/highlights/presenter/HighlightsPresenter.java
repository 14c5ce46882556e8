/*
 * Contract for the highlights screen presenter. It takes a view and a section alias, loads content
 * and follows lifecycle callbacks. It receives the results of each highlights load as Otto bus
 * events.
 */
package br.com.bellalio.appstore.highlights.presenter;

import br.com.bellalio.appstore.highlights.event.LoadHighlightsError;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsHttpError;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsSuccess;
import br.com.bellalio.appstore.highlights.presenter.impl.HighlightsPresenterImpl;
import br.com.bellalio.appstore.highlights.view.HighlightsView;

import com.squareup.otto.Subscribe;

public interface HighlightsPresenter {

    /**
     * Both setters return the implementation type so calls can be chained, as in
     * withAlias(alias).inject(view).
     */
    HighlightsPresenterImpl withAlias(String sectionAlias);
    HighlightsPresenterImpl inject(HighlightsView highlightView);
    void loadContent();
    void onResume();
    void onStart();
    void onStop();
    void onDestroy();

    @Subscribe
    void onLoadHighLightsSuccess(LoadHighlightsSuccess highlightsSuccess);

    @Subscribe
    void onLoadHighLightsError(LoadHighlightsError highlightsError);

    @Subscribe
    void onLoadHighLightsHttpError(LoadHighlightsHttpError httpError);


}
