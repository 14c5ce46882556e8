/*
 * Drives the My Games screen using the same view type as My Apps, but groups media into a mobile
 * tab and, unless hidePcTab is set, a PC tab. Loading starts from syncLocalDatabase or
 * loadMediasFromApi; the latter loads the plain media list when the PC tab is hidden and otherwise
 * syncs the redeemed games list. Results and generic errors arrive on the Otto bus while the
 * presenter is registered, between resume and pause.
 */
package br.com.bellalio.appstore.presenter.impl;

import android.content.Context;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.events.LoadMyAppsMediaGenericErrorEvent;
import br.com.bellalio.appstore.events.LoadMyAppsMediaNoConnectionErrorEvent;
import br.com.bellalio.appstore.events.MyAppsMediaLoadEvent;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MyAppsList;
import br.com.bellalio.appstore.presenter.MyAppsPresenter;
import br.com.bellalio.appstore.service.MediaService;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.view.MyAppsView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyGamesPresenterImpl implements MyAppsPresenter {

    MyAppsView view;
    Context mContext;
    MediaService mediaService;
    boolean hidePcTab;

    public MyGamesPresenterImpl(MyAppsView view, boolean hidePcTab) {
        this.view = view;
        AppStoreApplication application = AppStoreApplication.getInstance();
        this.mContext = application;
        // The media service is taken from the application here rather than being passed in by the
        // caller.
        this.mediaService = application.providesMediaService();
        this.hidePcTab = hidePcTab;
    }

    @Override
    public void initView() {
        view.setToolBarTitle(mContext.getString(R.string.appstore_myGames_textTitleActionbar));
        view.showLoading();
    }

    @Override
    public void syncLocalDatabase() {
        mediaService.loadMyAppsMediaList();
    }

    @Override
    public void loadMediasFromDB() {
    }

    @Override
    @Subscribe
    public void onMyAppsMediaLoad(MyAppsMediaLoadEvent event) {
        view.hideLoading();
        List<MyAppsList> listTabs = new ArrayList<>();

        // The mobile tab merges both lists, not-installed media first and then installed ones;
        // copying into a new list leaves the event's own lists unchanged.
        List<MediaBean> mobileMediaList = new ArrayList<>(event.getMediaListByKey("extraMyAppsTypeNotInstalled"));
        mobileMediaList.addAll(event.getMediaListByKey("extraMyAppsTypeInstalled"));

        listTabs.add(new MyAppsList(
                "extraMyAppsTypeMobile",
                AppStoreApplication.getInstance().getString(R.string.appstore_myGames_textTitleMobile),
                mobileMediaList));

        List<MediaBean> pcMediaList = new ArrayList<>(event.getMediaListByKey("extraMyAppsTypePC"));
        // With hidePcTab set, the view gets only the mobile tab; otherwise it gets two tabs,
        // mobile and then PC.
        if (!hidePcTab) {
            listTabs.add(new MyAppsList(
                    "extraMyAppsTypePC",
                    AppStoreApplication.getInstance().getString(R.string.appstore_myGames_textTitlePC),
                    pcMediaList));
        }
        view.initTabs(listTabs);
    }

    @Override
    public void resume() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void pause() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void loadMediasFromApi() {
        if (hidePcTab) {
            mediaService.loadMyAppsMediaList();
        } else {
            mediaService.syncMyRedeemedGamesList();
        }
    }

    @Subscribe
    public void onLoadMyAppsMediaNoConnectionError(LoadMyAppsMediaNoConnectionErrorEvent event) {
    }

    @Override
    @Subscribe
    public void LoadMyAppsMediaGenericErrorEvent(LoadMyAppsMediaGenericErrorEvent event) {
        // Loading is hidden before the error page is shown so the two do not overlap.
        view.hideLoading();
        view.showErrorPage();
    }
}
