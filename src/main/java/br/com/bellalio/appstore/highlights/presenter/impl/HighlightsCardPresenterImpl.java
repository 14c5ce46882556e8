/*
 * Presents one highlights card that fetches further media on demand and shows the result on its
 * view. loadMore registers the presenter on the shared Otto bus, shows progress and asks its own
 * service for max more items. The service later posts a success, empty or error event tagged with
 * the descriptor given to the constructor. Each handler acts only on events carrying that
 * descriptor: it unregisters, hides progress and, on success, shows the new media.
 * setFirstRequestRange must be called before loadMore, or max stays 0.
 */
package br.com.bellalio.appstore.highlights.presenter.impl;

import br.com.bellalio.appstore.highlights.event.LoadMediaHighlightsEmpty;
import br.com.bellalio.appstore.highlights.event.LoadMediaHighlightsError;
import br.com.bellalio.appstore.highlights.event.LoadMediaHighlightsSuccess;
import br.com.bellalio.appstore.highlights.presenter.HighlightsCardPresenter;
import br.com.bellalio.appstore.highlights.service.HighlightsCardService;
import br.com.bellalio.appstore.highlights.service.impl.HighlightsCardServiceImpl;
import br.com.bellalio.appstore.highlights.view.HighlightsCardView;
import br.com.bellalio.appstore.util.BusProvider;

import com.squareup.otto.Subscribe;

public class HighlightsCardPresenterImpl implements HighlightsCardPresenter {

    private HighlightsCardView mView;
    private HighlightsCardService mService;
    /**
     * Tracks bus registration so that repeated loadMore calls before a reply register only once,
     * and the handlers unregister at most once.
     */
    private boolean isRegistred = false;
    private String descriptor = null;
    /**
     * Page size sent on every fetch; it stays 0 until setFirstRequestRange sets it.
     */
    private int max;

    public HighlightsCardPresenterImpl(HighlightsCardView highlightsCardView,
                                       String desc) {
        this.mView = highlightsCardView;
        // Each presenter owns its service, and the service tags its events with this same desc
        // string, which the reference check in the handlers relies on.
        this.mService = new HighlightsCardServiceImpl(desc);
        this.descriptor = desc;
    }

    @Override
    public HighlightsCardPresenter withSectionAlias(String sectionAlias) {
        mService.withSectionAlias(sectionAlias);
        return this;
    }

    @Override
    public void loadMore() {
        if(!isRegistred) {
            BusProvider.getInstance().register(this);
            isRegistred = true;
        }
        mView.showProgress();
        // The fetch is asynchronous, so the result arrives later as a bus event, not as a return
        // value.
        mService.fetchMore(max);

    }

    @Override
    public HighlightsCardPresenter setFirstRequestRange(int max) {
        this.max = max; return this;
    }

    @Subscribe
    public void onLoadMediaHighlightsSuccess(LoadMediaHighlightsSuccess response) {
        // Descriptors are compared by reference, so only the same String instance passed to the
        // constructor matches; an equal but distinct string is ignored. Only this card's own event
        // unregisters it, so a reply for another card leaves it waiting for its own.
        if(descriptor == response.descriptor) {
            if(isRegistred) {
                BusProvider.getInstance().unregister(this);
                isRegistred = false;
            }
            mView.hideProgress();
            mView.showMore(response.getMediaBeanList());
        }
    }


    @Subscribe
    public void onLoadMediaHighlightsEmpty(LoadMediaHighlightsEmpty response) {
        // An empty reply only stops the progress, so the view keeps whatever it already shows.
        if(descriptor == response.descriptor) {
            if(isRegistred) {
                BusProvider.getInstance().unregister(this);
                isRegistred = false;
            }
            mView.hideProgress();
        }
    }

    @Subscribe
    public void onLoadMediaHighlightsError(LoadMediaHighlightsError response) {
        // Unregisters only on its own event, same as the success and empty handlers.
        if(descriptor == response.descriptor) {
            if(isRegistred) {
                BusProvider.getInstance().unregister(this);
                isRegistred = false;
            }
            mView.hideProgress();
        }
    }
}
