/*
 * Drives the My Apps screen: initView sets the title and shows loading, loadMediasFromDB asks the
 * media service for the list, and the result returns as a MyAppsMediaLoadEvent on the Otto bus.
 * The handler builds two tabs, not installed and installed, with the installed list reordered by
 * the service, and passes them to the view. Events only arrive between resume and pause, which
 * register and unregister this presenter.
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

public class MyAppsPresenterImpl implements MyAppsPresenter {
    MyAppsView view;
    Context mContext;
    MediaService mediaService;

    public MyAppsPresenterImpl(MyAppsView view, MediaService mediaService) {
        this.view = view;
        // The application object serves as the context for string lookups, so it does not depend
        // on the lifetime of a screen.
        this.mContext = AppStoreApplication.getInstance();
        this.mediaService = mediaService;
    }

    @Override
    public void initView() {
        view.setToolBarTitle(mContext.getString(R.string.appstore_myApps_textTitleActionbar));
        view.showLoading();
    }

    @Override
    public void syncLocalDatabase() {
    }

    @Override
    public void loadMediasFromDB() {
        mediaService.loadMyAppsMediaList();
    }

    @Override
    public void loadMediasFromApi() {
    }

    @Override
    @Subscribe
    public void onMyAppsMediaLoad(MyAppsMediaLoadEvent event) {
        view.hideLoading();
        // Tab order is fixed: the not-installed tab comes first, then the installed tab.
        List<MyAppsList> listTabs = new ArrayList<>();
        listTabs.add(new MyAppsList(
                "extraMyAppsTypeNotInstalled",
                AppStoreApplication.getInstance().getString(R.string.appstore_myApps_textNotInstalled),
                event.getMediaListByKey("extraMyAppsTypeNotInstalled")));

        // Only installed media go through orderByUpdateOrOpen; the not-installed list keeps the
        // order the event gives it.
        List<MediaBean> orderByInstalledList = mediaService.orderByUpdateOrOpen(event.getMediaListByKey("extraMyAppsTypeInstalled"));

        listTabs.add(new MyAppsList(
                "extraMyAppsTypeInstalled",
                AppStoreApplication.getInstance().getString(R.string.appstore_myApps_textInstalled),
                orderByInstalledList));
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

    @Subscribe
    public void onLoadMyAppsMediaNoConnectionError(LoadMyAppsMediaNoConnectionErrorEvent event) {
    }

    @Override
    @Subscribe
    public void LoadMyAppsMediaGenericErrorEvent(LoadMyAppsMediaGenericErrorEvent event) {
        // Loading is hidden first so the progress indicator does not stay over the error page.
        view.hideLoading();
        view.showErrorPage();
    }
}
