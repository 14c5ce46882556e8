/*
 * Download-side presenter operations: access to the download service, subscribing to and
 * unsubscribing from download callbacks for a media item, refreshing the download view, handling
 * installation, and saving the two network-dialog preferences.
 */
package br.com.bellalio.appstore.mediadetails.presenter;

import br.com.bellalio.appstore.mediadetails.events.InstallFailed;
import br.com.bellalio.appstore.mediadetails.service.MediaDownloadService;
import br.com.bellalio.appstore.model.MediaBean;

import com.squareup.otto.Subscribe;

public interface MediaDownloadPresenter {

        MediaDownloadService getDownloadService();

        /**
         * Checked per media item to decide whether subscribeDownloadCallbacks should run.
         */
        boolean shouldSubscribeDownloadCallbacks(MediaBean media);

        void unsubscribeDownloadCallbacks();

        void updateDownloadViewState(MediaBean media);

        void subscribeDownloadCallbacks(MediaBean media);

        @Subscribe
        void onInstallFailed(InstallFailed event);

        void savePreferenceDoNotShowDialogDownloadWillStartOnlyInWiFi(boolean isOnlyWifi);

        void savePreferenceDoNotShowDialogDownloadWillBeInMobileNetwork(boolean isInMobileNetwork);

        void handleInstallation(MediaBean media);

}
