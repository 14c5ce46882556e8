/*
 * Drives the screen where the user picks a frontend group. The constructor registers on the bus
 * and tells the view to load its widgets, and loadFrontendGroup asks the service for the groups.
 * The success event fills the spinner and preselects each entry whose country code matches the
 * guessed locale. Choosing a group persists its id and sends the view back to the splash.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.events.LoadFrontendGroupsSuccessEvent;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.frontendGroup.FrontendGroupSelectionPresenter;
import br.com.bellalio.appstore.interfaces.frontendGroup.FrontendGroupSelectionView;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.LocaleGuesser;

import com.squareup.otto.Subscribe;

import java.util.List;

public class FrontendGroupSelectionPresenterImpl implements FrontendGroupSelectionPresenter {

    private FrontendGroupSelectionView mView;
    private final FrontendService mService;


    public FrontendGroupSelectionPresenterImpl(FrontendGroupSelectionView view,
                                               FrontendService service) {
        BusProvider.getInstance().register(this);
        mView = view;
        mService = service;
        mView.loadViews();
    }

    @Override
    public void loadFrontendGroup() {
        mService.loadFrontendGroups();
    }

    @Override
    @Subscribe
    public void onLoadFrontendGroup(LoadFrontendGroupsSuccessEvent event) {
        // The spinner is filled before guessLocale runs, so the preselected index refers to items
        // that are already present.
        mView.populateFrontendGroupSpinner(mService.recoverFrontendAdapterObject(event.getFrontendGroups()));
        guessLocale(event.getFrontendGroups());
    }

    @Override
    public void guessLocale(List<FrontendGroupBean> listFrontendGroup) {

        String guessedCountry = LocaleGuesser.guessLocale(AppStoreApplication.getInstance());

        for(int i = 0; i < listFrontendGroup.size(); i++) {

            // The comparison ignores case, so a guessed "br" matches a code "BR". Every match is
            // passed to the view, so with duplicates the view receives each index in list order.
            if(listFrontendGroup.get(i).getCountryCode().equalsIgnoreCase(guessedCountry)) {
                mView.setGuessedCountryOnSpinner(i);
            }
        }

    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void persistFrontendGroupId(String frontendGroupId) {
        mService.persistFrontendGroupId(frontendGroupId);
        mView.returnToSplashSuccessfully();
    }
}
