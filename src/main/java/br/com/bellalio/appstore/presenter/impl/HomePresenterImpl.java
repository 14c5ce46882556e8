/*
 * Runs the home screen: initView builds tabs from the stored home sections and sets the title,
 * while bus events drive the pending-media banner, the launcher badge, the drawer count and
 * redirects to the splash. A pending-media count is requested from the media service on each
 * resume and after each successful download, and the result arrives as a CountPendingMediaEvent.
 * The banner can appear on each count until bannerWasViewed is called; after that showBanner stays
 * false for this instance.
 */
package br.com.bellalio.appstore.presenter.impl;

import android.content.Intent;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.events.CountPendingMediaEvent;
import br.com.bellalio.appstore.events.FrontendChangeEvent;
import br.com.bellalio.appstore.interfaces.home.HomeView;
import br.com.bellalio.appstore.mediadetails.events.download.FinishEvent;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.presenter.HomePresenter;
import br.com.bellalio.appstore.service.MediaService;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.IconBadgeUtil;

import com.squareup.otto.Subscribe;

public class HomePresenterImpl implements HomePresenter {

    /**
     * Tracks bus registration so that repeated onResume or onPause calls register or unregister
     * this presenter only once.
     */
    private boolean isRegistred = false;
    HomeView mView;
    MediaService mediaService;

    boolean showBanner = true;

    public HomePresenterImpl(HomeView view, MediaService mediaService) {
        mView = view;
        this.mediaService = mediaService;
    }

    @Override
    public void onResume() {
        if (!isRegistred) {
            isRegistred = true;
            BusProvider.getInstance().register(this);
        }
        // Counting runs on every resume, not just the first, so counts refresh whenever the user
        // returns to the screen.
        countNonInstalledApps(AppStoreApplication.getInstance().provideHomeRepository().recoverHome());
    }

    @Override
    public void onPause() {
        if (isRegistred) {
            isRegistred = false;
            BusProvider.getInstance().unregister(this);
        }
    }

    @Override
    public void initView() {
        HomeBean homeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
        mView.initTabs(homeBean.sectionList);
        mView.setToolBarTitle(AppStoreApplication.getInstance().provideFrontendService().getAppName());
    }


    private void countNonInstalledApps(HomeBean homeBean) {
        // Since hasAuthFeature returns true, counting only happens when the stored home reports a
        // user who exists and is subscribed.
        if (!hasAuthFeature() || homeBean.userExistsAndIsSubscribed()) {
            mediaService.countNumberOfPendingMedia();
        }
    }

    private boolean hasAuthFeature() {
        return true;
    }

    @Override
    @Subscribe
    public void onDownloadFinishSuccess(FinishEvent.Success event) {
        countNonInstalledApps(AppStoreApplication.getInstance().provideHomeRepository().recoverHome());
    }

    @Override
    @Subscribe
    public void onCountPendingMedia(CountPendingMediaEvent event) {

        // The not-installed banner takes priority: with 2 not installed and 3 not updated, only
        // the banner for 2 not-installed apps is shown.
        if (shouldShowBanner()) {
            if (event.getNumberOfMediasNotInstalled() > 0) {
                mView.showNotInstalledAppsBanner(event.getNumberOfMediasNotInstalled(),getDisplayShowingTime());
            } else if (event.getNumberOfMediasNotUpdated() > 0) {
                mView.showNotUpdatedAppsBanner(event.getNumberOfMediasNotUpdated(), getDisplayShowingTime());
            }
        }
        // The badge counts only not-installed media and is cleared when that count is zero,
        // whatever the number of pending updates.
        if (event.getNumberOfMediasNotInstalled() > 0) {
            IconBadgeUtil.setBadge(AppStoreApplication.getInstance().getApplicationContext(),
                    event.getNumberOfMediasNotInstalled());
        } else {
            IconBadgeUtil.clearBadge(AppStoreApplication.getInstance().getApplicationContext());
        }

        // The drawer shows the sum of both counts, 5 in the example above.
        mView.updateDrawer(event.getNumberOfMediasNotInstalled() + event.getNumberOfMediasNotUpdated());
    }

    private boolean shouldShowBanner() {
        return showBanner;
    }

    @Override
    @Subscribe
    public void onFrontendChanged(FrontendChangeEvent frontendChange) {
        // Any frontend change sends the user back to the splash with the VERTICAL_CHANGED reason.
        mView.redirectToSplash("VERTICAL_CHANGED");
    }

    @Override
    public void shouldReturnToSplash(Intent callingIntent) {
        if (callingIntent != null && callingIntent.getExtras() != null
                && callingIntent.getExtras().containsKey("COUNTRY_CHANGED")) {
            mView.redirectToSplash();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful WEBVIEW_PC result is checked first; otherwise a SUBSCRIPTION_EXTERNAL
        // result from any request returns to the splash.
        if (requestCode == RequestCode.WEBVIEW_PC && resultCode == ResultCodes.SUCCESS) {
            mView.redirectWebViewPC();
        } else if (resultCode == ResultCodes.SUBSCRIPTION_EXTERNAL) {
            mView.redirectToSplash();
        }
    }

    @Override
    public void bannerWasViewed() {
        showBanner = false;
    }

    public long getDisplayShowingTime() {
        // The banner display time is read from an integer resource on each call.
        return AppStoreApplication.getInstance().getResources().getInteger(R.integer.appstore_home_banner_time_to_display);
    }

}
