/*
 * Drives a characters screen for one section alias: loadContent shows a progress view and asks the
 * service for that section's characters, and the answer comes back later as an event on the shared
 * Otto bus. Each of the three handlers acts only when the event carries the same alias, then hides
 * the progress and error layouts and shows the content, a generic error or a no-connection error.
 * The view must be injected and the alias set before loadContent, and onResume must have
 * registered the presenter on the bus for any result to arrive.
 */
package br.com.bellalio.appstore.presenter.impl;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.events.LoadCharactersError;
import br.com.bellalio.appstore.events.LoadCharactersHttpError;
import br.com.bellalio.appstore.events.LoadCharactersSuccess;
import br.com.bellalio.appstore.presenter.CharactersPresenter;
import br.com.bellalio.appstore.service.CharactersService;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.view.CharacterView;

import com.squareup.otto.Subscribe;

public class CharactersPresenterImpl implements CharactersPresenter {

    private CharacterView mView;
    /**
     * The service is taken from the application's factory when the presenter is created; onDestroy
     * clears it together with the view.
     */
    private CharactersService mService = AppStoreApplication.getInstance()
            .getCharactersFactory().providesCharactersService();
    private String mSectionAlias;


    @Override
    public CharactersPresenterImpl inject(final CharacterView view) {
        this.mView = view;
        return this;
    }

    @Override
    public CharactersPresenterImpl withAlias(String alias) {
        this.mSectionAlias = alias;
        return this;
    }

    @Override
    public void loadContent() {
        // Without a view there is nowhere to show progress or results, so the call fails with
        // IllegalStateException; this includes any call after onDestroy.
        if(mView != null) {
            mView.showProgressView();
            mService.getCharacters(mSectionAlias);
        }
        else {
            throw new IllegalStateException("You should inject the view appropriately in order to use this " +
                    "presenter!!");
        }
    }

    @Override
    public void onResume() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        this.mView = null;
        this.mService = null;
    }

    @Override
    @Subscribe
    public void onLoadCharactersSuccess(LoadCharactersSuccess event) {
        // Filtering by alias lets several presenters share one bus: a result for section "a" is
        // ignored by the presenter holding "b". equals is called on the alias, so withAlias must
        // have been called first.
        if(mSectionAlias.equals(event.getCategory().getId())) {
            mView.hideProgressView();
            mView.hideLayoutError();
            mView.showContent(event.getCategory());
        }
    }

    @Override
    @Subscribe
    public void onLoadCharactersError(LoadCharactersError event) {
        if(mSectionAlias.equals(event.sectionAlias)) {
            mView.hideLayoutError();
            mView.hideProgressView();
            mView.showGenericError();
        }
    }

    @Override
    @Subscribe
    public void onLoadCharactersHttpError(LoadCharactersHttpError event) {
        if(mSectionAlias.equals(event.sectionAlias)) {
            mView.hideProgressView();
            mView.hideLayoutError();
            mView.showNoConnectionError();
        }
    }

}
