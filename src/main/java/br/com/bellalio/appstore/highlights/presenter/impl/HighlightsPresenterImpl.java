/*
 * Drives the highlights screen for one section alias. loadContent shows progress and asks the
 * service, obtained from the application's highlights factory, for that section. The service
 * answers by posting events on the Otto bus, so the presenter must be registered through onStart
 * or onResume to receive them. Each handler ignores events for other aliases and switches the view
 * from progress to content, a generic error or a no-connection error. onStop unregisters, and
 * onDestroy releases the view and the service.
 */
package br.com.bellalio.appstore.highlights.presenter.impl;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsError;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsHttpError;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsSuccess;
import br.com.bellalio.appstore.highlights.model.SectionHighlights;
import br.com.bellalio.appstore.highlights.presenter.HighlightsPresenter;
import br.com.bellalio.appstore.highlights.service.HighlightsService;
import br.com.bellalio.appstore.highlights.view.HighlightsView;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import com.squareup.otto.Subscribe;

import java.util.Comparator;

public class HighlightsPresenterImpl implements HighlightsPresenter {

    private HighlightsView mView;
    private HighlightsService mService;
    private String mSectionAlias;

    /**
     * Records bus registration so that onResume and onStop do not register or unregister twice.
     */
    private Boolean isBusProviderRegistered = false;

    public HighlightsPresenterImpl() {
        mService = AppStoreApplication.getInstance()
                .getHighlightsFactory()
                .providesHighlightsService();
    }

    @Override
    public HighlightsPresenterImpl inject(HighlightsView highlightsView) {
        this.mView = highlightsView; return this;
    }

    @Override
    public HighlightsPresenterImpl withAlias(String sectionAlias) {
        this.mSectionAlias = sectionAlias; return this;
    }

    @Override
    public void loadContent() {
        // inject must come before loadContent; this check also fires after onDestroy has cleared
        // the view.
        if(mView == null) {
            throw new IllegalStateException("You should inject the view appropriately in order to use this presenter!!");
        }

        mView.showProgressView();
        mService.getHighlights(mSectionAlias);
    }

    @Override
    public void onResume() {
        if(!isBusProviderRegistered) {
            BusProvider.getInstance().register(this);
            isBusProviderRegistered = true;
        }
    }

    @Override
    public void onStart() {
        // Registers without checking the flag and then sets it, so a later onResume skips
        // registering and onStop will unregister.
        BusProvider.getInstance().register(this);
        isBusProviderRegistered = true;
    }

    @Override
    public void onStop() {
        if(isBusProviderRegistered) {
            BusProvider.getInstance().unregister(this);
            isBusProviderRegistered = false;
        }
    }
    @Override
    public void onDestroy() {
        // Unbinds drawables from the view's root before the references are dropped, so the view
        // must still be set when this runs.
        Utils.unbindDrawables(mView.getRootViewGroup());
        mView = null;
        mService = null;
    }

    @Override
    @Subscribe
    public void onLoadHighLightsSuccess(LoadHighlightsSuccess highlightsSuccess) {

        // mSectionAlias is the receiver of equals, so withAlias must have set it before any event
        // arrives; events for other sections are ignored.
        if(mSectionAlias.equals(highlightsSuccess.getSectionAlias())) {
            mView.hideProgressView();
            mView.hideLayoutError();
            mView.showContent(highlightsSuccess.getSections());
        }
    }

    @Override
    @Subscribe
    public void onLoadHighLightsError(LoadHighlightsError highlightsError) {
        if(mSectionAlias.equals(highlightsError.sectionAlias)) {
            mView.hideLayoutError();
            mView.hideProgressView();
            mView.showGenericError();
        }
    }

    @Override
    @Subscribe
    public void onLoadHighLightsHttpError(LoadHighlightsHttpError httpError) {
        if(mSectionAlias.equals(httpError.sectionAlias)) {
            mView.hideProgressView();
            mView.hideLayoutError();
            mView.showNoConnectionError();
        }
    }

    /**
     * Sorts sections by descending order: for orders 1 and 3, compare(first, second) returns 3 - 1
     * = 2, so the order-3 section comes first.
     */
    public static class SectionHighlightsComparator implements Comparator<SectionHighlights> {
        @Override
        public int compare(SectionHighlights lSection, SectionHighlights rSection) {
            return rSection.getOrder() - lSection.getOrder();
        }
    }
}
