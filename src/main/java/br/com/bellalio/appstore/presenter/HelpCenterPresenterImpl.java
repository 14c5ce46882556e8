/*
 * Backs the help center menu: it asks the service for the list items, draws them when the success
 * event arrives on the bus, and turns a tapped position into a redirect. It also checks whether
 * the stored home data yields an MSISDN.
 */
package br.com.bellalio.appstore.presenter;

import android.content.Context;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.events.LoadHelpCenterListItemsSuccessfullyEvent;
import br.com.bellalio.appstore.interfaces.helpcenter.HelpCenterPresenter;
import br.com.bellalio.appstore.interfaces.helpcenter.HelpCenterView;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.HelpCenterServiceImpl;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import com.squareup.otto.Subscribe;

/**
 * Registers on the bus in the constructor and unregisters in onDestroy.
 */
public class HelpCenterPresenterImpl implements HelpCenterPresenter{

    private static final String mTag = HelpCenterPresenterImpl.class.getSimpleName();

    public HelpCenterView mView;
    public HelpCenterServiceImpl mService;

    public HelpCenterPresenterImpl(HelpCenterView view) {
        mView = view;
        mService = new HelpCenterServiceImpl();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void loadMenuItems() {
        // The result comes back only through the bus event handled below, so the presenter must
        // stay registered until it arrives.
        mService.getHelpCenterListItems();
    }


    @Override
    public void itemClickAction(int position) {
        menuItemClickAction(position);
    }

    @Override
    public void menuItemClickAction(int position) {
        // Positions map in order to FAQ, error report, suggestion and about, and any other
        // position, such as -1 or 4, is ignored.
        if(position == 0){
            mView.redirectToFaqCustomizedActivity();
        }else if(position == 1){
            mView.redirectToReportErrorActivity();
        }else if(position == 2){
            mView.redirectToSuggestionActivity();
        }else if(position == 3){
            mView.redirectToAboutActivity();
        }
    }

    @Override
    public boolean isValidMsisdn(Context context) {

        HomeBean mHomeUserBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
        // The result is true whenever the utility returns any non-null MSISDN for the stored home,
        // and no format is checked here.
        String msisdn = Utils.getMSISDN(mHomeUserBean);

        if(msisdn != null){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onLoadHelpCenterListItemsSuccessfullyEvent(LoadHelpCenterListItemsSuccessfullyEvent event){
        // Both the view and the item list are checked, so an event with no items leaves the
        // current list untouched.
        if(mView != null && event.helpCenterItems != null){
            mView.drawList(event.helpCenterItems);
        }
    }
}
