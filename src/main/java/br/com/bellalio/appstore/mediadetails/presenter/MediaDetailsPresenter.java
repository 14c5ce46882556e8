/*
 * Presenter contract for the media details screen. It adds view lifecycle, media loading,
 * permission-dialog handling, notification tracking and Otto bus subscriptions on top of
 * MediaDownloadPresenter's download operations. The view type is fixed to MediaDetailsView through
 * BasePresenter. The bus delivers media-load results, loss of connection, APK removal and
 * version-control headers to the methods marked @Subscribe. Installation success arrives through
 * onInstallSucceed.
 */
package br.com.bellalio.appstore.mediadetails.presenter;

import android.app.Activity;

import br.com.bellalio.appstore.mediadetails.events.ApkRemoveEvent;
import br.com.bellalio.appstore.mediadetails.events.LoadMediaNoConnectionErrorEvent;
import br.com.bellalio.appstore.mediadetails.events.download.InstallSucceed;
import br.com.bellalio.appstore.mediadetails.events.media.LoadMediaErrorEvent;
import br.com.bellalio.appstore.mediadetails.events.media.LoadMediaSuccessEvent;
import br.com.bellalio.appstore.mediadetails.view.MediaDetailsView;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.presenter.VersionControlHeadersEvent;

import com.squareup.otto.Subscribe;

public interface MediaDetailsPresenter<M, T> extends BasePresenter<MediaDetailsView>, MediaDownloadPresenter {


    /**
     * Takes a request code and a result code, matching the pair an Activity result carries.
     */
    void result(int requestCode, int resultCode);

    /**
     * The int selects an automatic action.
     */
    void executeAction(int autoActionConstant);

    void onBackPressed();

    void loadMedia(MediaBean media);

    void onInstallSucceed(InstallSucceed event);

    void onDestroy();

    @Subscribe
    void onReceiveVersionControlHeadersOnConfiguration(VersionControlHeadersEvent event);

    @Subscribe void onApkRemoved(ApkRemoveEvent event);

    @Subscribe
    void onLoadMediaSuccessEvent(LoadMediaSuccessEvent loadMediaSuccessEvent);

    @Subscribe
    void onLoadMediaErrorEvent(LoadMediaErrorEvent loadMediaErrorEvent);

    @Subscribe
    void onLoadMediaNoConnectionErrorEvent(LoadMediaNoConnectionErrorEvent loadMediaNoConnectionErrorEvent);

    void loadPushNotificationCampaignForAccessLog();

    void setNotification(NotificationBean notification);

    void onOptionsItemSelected();

    /**
     * Receives the Activity that got the permission result.
     */
    void onRequestPermissionResult(Activity activity);

    /**
     * The positive and negative buttons of the permission-denied dialog each have their own
     * handler.
     */
    void onPermissionDeniedPositiveButton();

    void onPermissionDeniedNegativeButton();
}
