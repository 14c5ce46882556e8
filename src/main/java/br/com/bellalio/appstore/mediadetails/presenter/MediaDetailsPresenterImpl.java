/*
 * Drives a store item's details screen: it loads a media item, renders its details and turns user
 * actions and bus events into view updates and download, install or play steps. loadMedia either
 * shows the details at once, when the item's essential fields are filled, or asks the details
 * service to load them and waits for a LoadMediaSuccessEvent on the Otto bus. The view fields are
 * set only by inject, and start and stop pair bus registration with download-callback
 * subscription. Clicks go through executeAction to handleDownload, handleInstallation or
 * handleRemove, and the download service answers through @Subscribe handlers that mostly end in
 * chooseBestStateToUpdateScreen. The current media and the pending notification are state that
 * most handlers read.
 */
package br.com.bellalio.appstore.mediadetails.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.appsclub.analytics.downloadMetrics.DownloadMetricsRepository;
import br.com.prinevo.medescope.constant.DownloadInfoReasonConstants;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.activity.VideoPlayerActivity;
import br.com.bellalio.appstore.mediadetails.di.MediaAction;
import br.com.bellalio.appstore.mediadetails.events.ApkRemoveEvent;
import br.com.bellalio.appstore.mediadetails.events.InstallFailed;
import br.com.bellalio.appstore.mediadetails.events.LoadMediaNoConnectionErrorEvent;
import br.com.bellalio.appstore.mediadetails.events.download.CancelEvent;
import br.com.bellalio.appstore.mediadetails.events.download.DownloadStartEvent;
import br.com.bellalio.appstore.mediadetails.events.download.FinishEvent;
import br.com.bellalio.appstore.mediadetails.events.download.InstallSucceed;
import br.com.bellalio.appstore.mediadetails.events.download.NotEnqueuedEvent;
import br.com.bellalio.appstore.mediadetails.events.download.PauseEvent;
import br.com.bellalio.appstore.mediadetails.events.download.ResumeEvent;
import br.com.bellalio.appstore.mediadetails.events.media.LoadMediaErrorEvent;
import br.com.bellalio.appstore.mediadetails.events.media.LoadMediaSuccessEvent;
import br.com.bellalio.appstore.mediadetails.events.media.MediaDetailsEvent;
import br.com.bellalio.appstore.mediadetails.events.playWeb.PlayWebStartEvent;
import br.com.bellalio.appstore.mediadetails.events.video.PlayVideoStartEvent;
import br.com.bellalio.appstore.mediadetails.service.MediaDetailsService;
import br.com.bellalio.appstore.mediadetails.service.MediaDownloadService;
import br.com.bellalio.appstore.mediadetails.view.EasterEggs;
import br.com.bellalio.appstore.mediadetails.view.MediaDetailsView;
import br.com.bellalio.appstore.mediadetails.view.MediaDownloadView;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.presenter.VersionControlHeadersEvent;
import br.com.bellalio.appstore.service.PermissionService;
import br.com.bellalio.appstore.util.ApkSize;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.videoplayer.view.VideoPlayerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter that also serves as the download-state listener; its collaborators come through the
 * constructor, and its view through inject.
 */
public class MediaDetailsPresenterImpl implements MediaDetailsPresenter<MediaDetailsActivity, MediaBean>, DownloadMediaState {

    private static final String TAG = MediaDetailsPresenterImpl.class.getSimpleName();
    /**
     * Keeps bus.register and bus.unregister paired across repeated start and stop calls.
     */
    private boolean isRegistred = false;
    private VideoPlayerView videoPlayerView;
    private MediaDetailsView detailsView;
    private MediaDownloadView downloadView;
    private MediaDetailsService mediaDetailService;
    private MediaDownloadService mediaDownloadService;
    private EasterEggs easterEggs;
    private IMetricsService metricsService;
    private PermissionService permissionService;
    private Bus bus;
    private MessageRepository messageRepository;
    /**
     * Item shown on screen; it is replaced by loadMedia, by a successful load and by
     * updateDownloadViewState. Handlers read media.id and its fields without a null check, so
     * loadMedia must run before clicks or download events arrive.
     */
    private MediaBean media;
    /**
     * Static, so the repository last fetched by setDownloadMetrics is shared by every instance of
     * this presenter.
     */
    private static DownloadMetricsRepository downloadMetricsRepository;
    private ConfigurationRepository mConfigurationRepository;
    /**
     * Where the screen was opened from. The value "notification-media" makes the first successful
     * load open an already installed item, after which it is cleared to "". When non-empty, it is
     * added to the VIEW_APP_DETAILS event.
     */
    private String mSource;
    /**
     * When non-null, a successful load starts a download automatically, and the notification is
     * handed to downloadMedia.
     */
    private NotificationBean notification;
    private WebServiceManager webServiceManager;

    /**
     * Set by subscribeDownloadCallbacks and cleared only in stop; shouldSubscribeDownloadCallbacks
     * reads it to avoid a second subscription.
     */
    boolean isListeningDownloadCallback;

    /**
     * Only stores the collaborators; the views arrive later through inject, so no view method can
     * be called before that.
     */
    public MediaDetailsPresenterImpl(MediaDetailsService mediaDetailService, MediaDownloadService downloadService,
                                     IMetricsService metricsService, PermissionService permissionService, Bus bus,
                                     MessageRepository messageRepository, ConfigurationRepository configurationRepository,
                                     String source, WebServiceManager webServiceManager) {
        this.mediaDetailService = mediaDetailService;
        this.mediaDownloadService = downloadService;
        this.metricsService = metricsService;
        this.permissionService = permissionService;
        this.bus = bus;
        this.messageRepository = messageRepository;
        this.mConfigurationRepository = configurationRepository;
        this.mSource = source;
        this.webServiceManager = webServiceManager;
    }

    @Override
    public void loadMedia(MediaBean mediaBean) {
        // Stored before branching so that later activity results can reload or act on the same
        // item.
        this.media = mediaBean;
        // Complete items are rendered and subscribed synchronously. Incomplete ones show a
        // spinner, and the outcome comes back as a load success, load error or no-connection
        // event, which reach this presenter only while start has it registered on the bus.
        if (mediaBean.isEssentialFieldsFilled()) {
            showMediaDetails(mediaBean);
            subscribeDownloadCallbacks(mediaBean);
        } else {
            detailsView.showLoading();
            mediaDetailService.loadMedia(mediaBean);
        }
    }

    /**
     * Thin wrapper over showDetails, which also logs the view event and sets the download button.
     */
    private void showMediaDetails(MediaBean mediaBean) {
        showDetails(mediaBean);
    }

    @Override
    public void executeAction(int statusDownload) {

        // One analytics payload is built up front and shared by all branches. isFreeApp() is
        // unboxed with booleanValue, so a null value there throws before any action runs.
        AnalyticsCustomEventBuilder builder = new AnalyticsCustomEventBuilder()
                .with("app_id", media.id)
                .with("app_name", media.name)
                .with("subscription_status", mediaDownloadService.isSubscribed())
                .with("package_name", media.appPackageName)
                .with("device_id", AppStoreApplication.getInstance().provideDeviceDataVO().getAndroidId())
                .with("app_free", media.isFreeApp().booleanValue());

        // Unlisted action ids do nothing. Download, update, play, web play, redeem and video play
        // differ only in the logged event name; handleDownload picks the real path from the media
        // type. The mobile-network confirmation skips every check in handleDownload and enqueues
        // directly, because it answers the dialog that handleDownload showed.
        switch (statusDownload) {
            case MediaAction.ACTION_DOWNLOAD:
               metricsService.logEvent("CLICK_APP_DETAILS_DOWNLOAD", builder);
                handleDownload(media);
                break;
            case MediaAction.ACTION_CANCEL:
                metricsService.logEvent("CLICK_APP_DETAILS_CANCEL_DOWNLOAD", builder);
                mediaDownloadService.cancelDownload(media);
                break;
            case MediaAction.ACTION_INSTALL:
               metricsService.logEvent("CLICK_APP_DETAILS_INSTALL", builder);
                handleInstallation(media);
                break;
            case MediaAction.ACTION_UPDATE:
                metricsService.logEvent("CLICK_APP_DETAILS_UPDATE", builder);
                handleDownload(media);
                break;
            case MediaAction.ACTION_REMOVE:
                metricsService.logEvent("CLICK_APP_DETAILS_REMOVE_FILE", builder);
                handleRemove(media, statusDownload);
                break;
            case MediaAction.ACTION_OPEN:
                metricsService.logEvent("CLICK_APP_DETAILS_OPEN", builder);
                downloadView.openMedia(media);
                break;
            case MediaAction.ACTION_CONFIRM_DOWNLOAD_ON_MOBILE_NET:
                metricsService.logEvent("CLICK_APP_DETAILS_DOWNLOAD_ON_MOBILE_NETWORK", builder);
                mediaDownloadService.downloadMedia(media, notification);
                break;
            case MediaAction.ACTION_PLAY:
                metricsService.logEvent("CLICK_APP_DETAILS_PLAY", builder);
                handleDownload(media);
                break;
            case MediaAction.ACTION_REMOVE_DIALOG:
                // The remove-dialog action logs nothing; it only asks for confirmation, and the
                // confirmed removal arrives later as ACTION_REMOVE.
                handleRemove(media, statusDownload);
                break;
            case MediaAction.ACTION_PLAY_WEB:
                metricsService.logEvent("CLICK_APP_DETAILS_PLAY_WEB", builder);
                handleDownload(media);
                break;
            case MediaAction.ACTION_REEDEM:
                metricsService.logEvent("CLICK_APP_DETAILS_REEDEM", builder);
                handleDownload(media);
                break;
            case MediaAction.ACTION_PLAY_VIDEO:
                metricsService.logEvent("EVENT_CLICK_APP_DETAILS_PLAY_VIDEO", builder);
                handleDownload(media);
                break;
        }
    }

    /**
     * Removal works in two steps: ACTION_REMOVE_DIALOG only shows the confirmation, and any other
     * action id deletes the file. When no downloaded file exists, the deletion is silently
     * skipped.
     */
    private void handleRemove(MediaBean mediaBean, int actionId) {
        if (actionId == MediaAction.ACTION_REMOVE_DIALOG) {
            downloadView.showDialogConfirmRemoveFile(messageRepository.getErrorRemoveFileApp());
        } else {
            if (mediaDownloadService.mediaFileAlreadyExists(mediaBean)) {
                mediaDownloadService.remove(mediaBean);
            }
        }
    }

    /**
     * Ordered chain of gates: the first failing gate shows a dialog or a redirect and returns, and
     * only a request that passes all of them is enqueued. The order matters. Console and PC items
     * are handled before the frontend and connection checks. Video and HTML5 items leave before
     * the storage permission, unknown sources, space and network checks, which apply only to
     * installable files.
     */
    public void handleDownload(MediaBean mediaBean) {

        if (mediaBean.isMediaConsole()) {
            if (mediaDownloadService.isAuthenticated()) {
                downloadView.redirectToMediaConsoleFlow();
            } else {
                downloadView.redirectToLogin();
            }
            return;
        }

        // For PC items, the redirect to My Games happens only when the user taps the dialog
        // button, and the dialog is dismissed first.
        if (mediaBean.isMediaPc()) {
            if (mediaDownloadService.isAuthenticated()) {

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mediaDownloadService.redirectToMyGames(mediaBean);
                    }
                };
                MessageDialog messageDialog = messageRepository.getGameAddedToMyGames();
                downloadView.showGameAddedtoMyGamesDialog(messageDialog, onClickListener);
            } else {
                downloadView.redirectToLogin();
            }
            return;
        }

        // A frontend must be chosen first, and downloading resumes only when the user clicks again
        // after choosing.
        if (!hasFrontendSelected()) {
            detailsView.openVerticalSelection();
            return;
        }

        if (!mediaDownloadService.isConnected()) {
            downloadView.showNoConnectionDialog(messageRepository.getErrorNoInternet());
            return;
        }

        // Unauthenticated users are sent to log in before any subscription prompt. Authenticated
        // users get an error dialog when configuration hides the subscribe button, or else the
        // subscription screen, whose result re-enters through result().
        if (mediaBean.isPrivateDownload() && (!mediaDownloadService.isSubscribed())) {
            if (!isAuthenticated()) {
                downloadView.redirectToLogin();
                return;
            }

            if (shouldShowUnsubscribedError()) {
                downloadView.showDialogGenericErrorOnDownload(messageRepository.getUnsubscribedUserDialog());
            } else {
                downloadView.redirectToSubscription();
            }
            return;
        }

        // Reached only by subscribed users, because unsubscribed private downloads returned above.
        // Both branches show the same pending-user message, once as a generic error dialog and
        // once as the dedicated dialog.
        if (mediaBean.isPrivateDownload() && mediaDownloadService.hasPendingSignature()) {
            if (shouldShowPendingError()) {
                downloadView.showDialogGenericErrorOnDownload(messageRepository.getPendentUserDialog());
            } else {
                downloadView.showPendentUserDialog(messageRepository.getPendentUserDialog());
            }
            return;
        }

        if (mediaBean.isMediaVideo()) {
            mediaDownloadService.playVideo(mediaBean);
            return;
        }

        if (mediaBean.isMediaHtml5()) {
            mediaDownloadService.playWebMedia(mediaBean);
            return;
        }

        // The request count is incremented before the dialog appears. The user's answer comes back
        // through onRequestPermissionResult, which re-runs the download action.
        if (!this.permissionService.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.permissionService.incrementPermissionRequestCount(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            downloadView.showDialogPermissionRequest();
            return;
        }

        // After the user returns from the settings screen, result() with UNKNOWN_SOURCES resumes
        // either the install or the download.
        if (!mediaDownloadService.isAllowingInstallationFromUnknownSources()) {
            downloadView.openUnknownSources();
            return;
        }

        // A lack of space is logged as its own APP_DOWNLOAD_ERROR event, separate from the click
        // event that executeAction already sent.
        if (!mediaDownloadService.isThereFileCapacity(mediaBean.appInstallSize)) {

            this.metricsService.logEvent("APP_DOWNLOAD_ERROR",
                    new AnalyticsCustomEventBuilder()
                            .with("app_id", mediaBean.id)
                            .with("app_name", mediaBean.name)
                            .with("app_free", mediaBean.isFreeApp().booleanValue())
                            .with("error_type", "INSUFFICIENT_SPACE")
            );

            downloadView.showDialogErrorInsufficientSpace(messageRepository.showErrorInsufficientSpace());
            return;
        }

        if (!mediaDownloadService.isDownloadManagerActive()) {
            LogUtil.error(TAG, "DownloadManager is disabled!");
            downloadView.showDialogDownloadManagerDisabled();
            return;
        }

        // Applies only to large files off Wi-Fi. If the "big files only on Wi-Fi" option is off,
        // the user is asked and the flow stops until ACTION_CONFIRM_DOWNLOAD_ON_MOBILE_NET. If it
        // is on, an optional notice is shown without returning, so the download is still enqueued
        // below.
        if (!mediaDownloadService.isInWiFi() && !mediaDownloadService.isSmallFile(mediaBean)) {
            if (!mediaDownloadService.isDownloadBigFilesOnlyInWiFiChecked()) {
                downloadView.showDialogWillDownloadInMobileNetwork(messageRepository.getErrorDownloadInMobileNetwork());
                return;
            }

            if (mediaDownloadService.willShowDialogDownloadWillOnlyStartWhenInWiFi()) {
                downloadView.showDialogDownloadWillOnlyStartWhenInWiFi(messageRepository.getErrorDownloadOnlyWifi());
            }
        }

        mediaDownloadService.downloadMedia(mediaBean, notification);
    }

    /**
     * A frontend counts as chosen whenever the frontend service returns any non-null value.
     */
    private boolean hasFrontendSelected() {
        return AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontend() != null;
    }

    /**
     * Replaces media with the loaded bean without comparing ids. The order is: hide the spinner,
     * open the item once for notification launches, render, subscribe to download callbacks, then
     * auto-download when a notification is set.
     */
    @Subscribe
    public void onLoadMediaSuccessEvent(LoadMediaSuccessEvent event) {
        MediaBean mediaBean = event.getMediaBean();
        media = mediaBean;

        detailsView.hideLoading();

        // Clearing mSource to "" makes later reloads, such as those from result(), not reopen the
        // item. Because showDetails runs after this, that load's view event carries no source.
        if (mSource != null && mSource.equals("notification-media")) {
            if (mediaDownloadService.isMediaInstalled(media)) {
                downloadView.openMedia(media);
                mSource = "";
            }
        }

        showMediaDetails(mediaBean);
        subscribeDownloadCallbacks(mediaBean);
        downloadMediaFromNotification();
    }

    /**
     * The notification is not cleared here, so every later successful load repeats the download
     * action until setNotification(null) is called.
     */
    private void downloadMediaFromNotification() {
        if (getNotification() != null) {
            executeAction(MediaAction.ACTION_DOWNLOAD);
        }
    }

    @Subscribe
    public void onLoadMediaErrorEvent(LoadMediaErrorEvent event) {
        detailsView.showErrorGeneric();
    }

    @Subscribe
    public void onLoadMediaNoConnectionErrorEvent(LoadMediaNoConnectionErrorEvent event) {
        detailsView.showErrorNoConnection();
    }

    /**
     * The media path is read before the checks. The three capacity results each have a branch, and
     * any other value does nothing. For an empty APK, the button state is reset before the
     * file-not-found dialog.
     */
    public void handleInstallation(MediaBean mediaBean) {
        String mediaPath = mediaDownloadService.getMediaPath(mediaBean);
        if (mediaDownloadService.isAllowingInstallationFromUnknownSources()) {
            if (mediaDownloadService.mediaFileAlreadyExists(mediaBean)) {
                switch (mediaDownloadService.ensureThatIsThereUnzippedFileCapacity(mediaPath)) {
                    case MediaDownloadService.THERE_IS_NO_UNZIPPED_CAPACITY:
                        downloadView.showDialogErrorInsufficientSpace(messageRepository.showErrorInsufficientSpace());
                        break;
                    case MediaDownloadService.THERE_IS_UNZIPPED_CAPACITY:
                        downloadView.openInstallation(mediaPath);
                        break;
                    case MediaDownloadService.EMPTY_APK:
                        chooseBestStateToUpdateScreen();
                        downloadView.showDialogErrorFileNotFound(messageRepository.getErrorFileNotFound());
                        break;
                }
            } else {
                downloadView.showDialogErrorFileNotFound(messageRepository.getErrorFileNotFound());
            }
        } else {
            downloadView.openUnknownSources();
        }
    }

    /**
     * Sets the button from install and support state. For example, an item that is installed and
     * needs an update but is not supported gets Open rather than Update. A file that is not
     * installed and not supported still gets Install when it is already downloaded.
     */
    public void updateDownloadViewState(MediaBean mediaBean) {
        this.media = mediaBean;

        if (mediaDownloadService.isMediaInstalled(media)) {
          if (mediaDownloadService.doesMediaNeedsUpdate(media)) {
                if (!media.getSupports()) {
                    downloadView.showOpenButton();
                } else {
                    downloadView.showUpdate();
                }
            } else {
                downloadView.showOpenButton();
            }
            return;
        }

        if (!media.getSupports()) {
            if (mediaDownloadService.mediaFileAlreadyExists(media)
                    && !mediaDownloadService.isMediaInstalled(media)) {
                downloadView.showInstallButton();
                return;
            }

            downloadView.showNotSupported();
            return;
        }

        // A supported item with a downloaded file can be installed; with no file, the state falls
        // to showUnknown.
        if (mediaDownloadService.mediaFileAlreadyExists(media)) {
            downloadView.showInstallButton();
            return;
        }

        downloadView.showUnknown();

    }

    /**
     * Pass-through to the download service, which stores the "don't show again" choice from the
     * Wi-Fi notice.
     */
    public void savePreferenceDoNotShowDialogDownloadWillStartOnlyInWiFi(boolean saveState) {
        mediaDownloadService.savePreferenceDoNotShowDialogDownloadWillStartOnlyInWiFi(saveState);
    }

    public void savePreferenceDoNotShowDialogDownloadWillBeInMobileNetwork(boolean saveState) {
        mediaDownloadService.savePreferenceDoNotShowDialogDownloadWillBeInMobileNetwork(saveState);
    }

    /**
     * Safe to call repeatedly for the bus part. Download callbacks are resubscribed here only for
     * items that are already complete; incomplete items subscribe when their load succeeds.
     */
    @Override
    public void start() {
        LogUtil.debug(TAG, "CRASH_BROADCAST", "start");
        if (!isRegistred) {
            isRegistred = true;

            bus.register(this);
        }
        if (media != null && media.isEssentialFieldsFilled()) {
            subscribeDownloadCallbacks(media);
        }
    }

    /**
     * Does not check the flag itself, so callers decide whether a subscription is needed. The flag
     * is set afterwards so that stop knows to unsubscribe.
     */
    @Override
    public void subscribeDownloadCallbacks(MediaBean mediaBean) {
        LogUtil.debug(TAG, "CRASH_BROADCAST", "subscribeDownloadCallbacks");

        mediaDownloadService.subscribeDownload(mediaBean);
        isListeningDownloadCallback = true;
    }

    /**
     * Leaves isListeningDownloadCallback untouched; stop is what clears it.
     */
    @Override
    public void unsubscribeDownloadCallbacks() {
        LogUtil.debug(TAG, "CRASH_BROADCAST", "unsubscribeDownloadCallbacks");
        mediaDownloadService.unsubscribeDownload();
    }

    /**
     * True only for a complete item that has no subscription recorded.
     */
    public boolean shouldSubscribeDownloadCallbacks(MediaBean media) {
        return media.isEssentialFieldsFilled() && !isListeningDownloadCallback;
    }

    /**
     * Unregistering first stops bus events from reaching a detached view. The check, lock, check
     * pattern lets only one caller unsubscribe and clear the flag.
     */
    @Override
    public void stop() {
        LogUtil.debug(TAG, "CRASH_BROADCAST", "stop");
        if (isRegistred) {
            isRegistred = false;
            bus.unregister(this);
        }

        if (isListeningDownloadCallback) {
            synchronized (this) {
                if (isListeningDownloadCallback) {
                    unsubscribeDownloadCallbacks();
                    isListeningDownloadCallback = false;
                }
            }

        }
    }

    /**
     * Routes activity results. The first four branches return early. The rest are independent ifs,
     * so one result can match several of them; the SUBSCRIPTION_EXTERNAL test looks only at
     * resultCode, whatever the request code.
     */
    @Override
    public void result(int requestCode, int resultCode) {
        // Downloading resumes only when the screen reports success and the service also sees the
        // subscription.
        if (requestCode == RequestCode.SUBSCRIPTION_REQUEST_CODE || requestCode == RequestCode.REQUEST_CODE_SUBSCRIPTION_WEB) {
            if (resultCode == ResultCodes.SUBSCRIPTION_SUCESS && mediaDownloadService.isSubscribed()) {
                handleDownload(media);
            }
            return;
        }
        if (requestCode == RequestCode.UNKNOWN_SOURCES) {
            if (mediaDownloadService.isAllowingInstallationFromUnknownSources()) {
                if (mediaDownloadService.mediaFileAlreadyExists(media)) {
                    handleInstallation(media);
                } else {
                    handleDownload(media);
                }
            }
            return;
        }
        if (requestCode == 2001 && !mediaDownloadService.hasPendingSignature()) {
            handleDownload(media);
            return;
        }
        if (requestCode == AuthActivity.REQUEST_CODE && resultCode == ResultCodes.SUCCESS) {
            handleDownload(media);
            return;
        }
        // Any result other than INSTALLED_SUCCESS reloads an incomplete item or starts the
        // background install check. On success, the Open button is shown at once.
        if (requestCode == RequestCode.INSTALL_FROM_SYSTEM) {
            LogUtil.debug(TAG, "FEATURE_INSTALL", "onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);
            if(resultCode != ResultCodes.INSTALLED_SUCCESS){
                LogUtil.debug(TAG, "FEATURE_INSTALL", "Running installation check in appstore_drawer_diagonal_cut_background... going to waiting state for while.");
                if(media != null && !media.isEssentialFieldsFilled()){
                    loadMedia(media);
                }else{
                    updateAfterInstallation();
                }
            }else{
                LogUtil.debug(TAG, "FEATURE_INSTALL", "Installed successfully! show open button.");
                this.downloadView.showOpenButton();
            }
        }
        // Console web flow continues to login with AUTH_WEBVIEW_CONSOLE, and that login's result
        // reloads the item in the next branch.
        if (requestCode == RequestCode.WEBVIEW_CONSOLE) {
            downloadView.redirectToLogin(RequestCode.AUTH_WEBVIEW_CONSOLE);
        }
        if (requestCode == RequestCode.AUTH_WEBVIEW_CONSOLE) {
            loadMedia(media);
        }
        // External subscription continues to login with AUTH_WEBVIEW, and that login's result
        // reloads the item below.
        if (resultCode == ResultCodes.SUBSCRIPTION_EXTERNAL) {
            downloadView.redirectToLogin(RequestCode.AUTH_WEBVIEW);
        }
        if (requestCode == RequestCode.AUTH_WEBVIEW) {
            loadMedia(media);
        }
    }

    /**
     * The one view object must implement MediaDetailsView, MediaDownloadView and EasterEggs, or
     * the casts throw ClassCastException. loadViews runs immediately, so the view must be able to
     * build its widgets at injection time.
     */
    @Override
    public BasePresenter<MediaDetailsView> inject(MediaDetailsView view) {
        this.detailsView = view;
        this.downloadView = (MediaDownloadView) view;
        this.easterEggs = (EasterEggs) view;
        this.detailsView.loadViews();
        return this;
    }

    @Subscribe
    public void onInstallSucceed(InstallSucceed event) {
        this.downloadView.showOpenButton();
    }

    @Subscribe
    public void onInstallFailed(InstallFailed event) {
       this.downloadView.showInstallButton();
    }

    @Override
    public MediaDownloadService getDownloadService() {
        return mediaDownloadService;
    }

    /**
     * The download has started but its size is not known yet, so progress is shown as
     * indeterminate.
     */
    @Subscribe
    public void onStart(DownloadStartEvent downloadStartEvent) {
        downloadView.showUnknownProgress();
    }

    @Subscribe
    public void onStartPlayWeb(PlayWebStartEvent playWebStartEvent) {
        // The web player gets both the URL from the event and the current item.
        downloadView.redirectToMediaWEB(playWebStartEvent.getUrl(), media);
    }

    @Subscribe
    public void onStartPlayVideo(PlayVideoStartEvent playVideoStartEvent){
        // Launched from the details view's host activity, so that view must still be injected.
        VideoPlayerActivity.start(detailsView.getHostActivity(), playVideoStartEvent.getUrl());
    }


    /**
     * Each progress event updates the bar, the debug log and the easter-egg status text with the
     * same value.
     */
    @Subscribe
    public void onResume(ResumeEvent resumeEvent) {
        downloadView.showInProgress(resumeEvent.progress);
        LogUtil.debug(TAG, "Download progress: " + resumeEvent.progress);
        easterEggs.showDownloadStatus("Download progress: " + (resumeEvent.progress));
    }

    /**
     * The button state is reset before any dialog, so the screen stays consistent whichever reason
     * arrives. Reasons without a case get the generic "try again" dialog.
     */
    @Subscribe
    public void onDownloadFinishError(FinishEvent.Error finishEvent) {
        LogUtil.debug("", "Error - reason: " + finishEvent.reason);
        easterEggs.showDownloadStatus("Download Fail! Reason: " +
                DownloadInfoReasonConstants.getDownloadReasonText(finishEvent.reason));
        chooseBestStateToUpdateScreen();
        switch (finishEvent.reason) {
            case FinishEvent.INSUFFICIENT_SPACE:
               downloadView.showDialogErrorInsufficientSpace(messageRepository.showErrorInsufficientSpace());
                break;
            case FinishEvent.FILE_ALREADY_EXISTS:
               downloadView.showDialogErrorFileAlreadyExist();
                break;
            case FinishEvent.FILE_NOT_FOUND:
               downloadView.showDialogErrorFileNotFound(messageRepository.getErrorFileNotFound());
                break;
            case FinishEvent.REDIRECT_TO_SUBSCRIPTION:
                downloadView.redirectToSubscription();
                break;
            case FinishEvent.INSUFFICIENT_PERMISSION:
                downloadView.showDialogDownloadCanceledCausePermissionDenied();
                break;
            default:
               downloadView.showDialogGenericErrorOnDownload(messageRepository.getErrorGenericWithTryAgain());
        }
    }

    /**
     * Ignores finish events whose downloadId differs from the current media.id. It installs the
     * bean carried by the event rather than the presenter's media.
     */
    @Subscribe
    public void onDownloadFinishSuccess(FinishEvent.Success finishEvent) {
        LogUtil.debug(TAG, "Success - filePath: " + finishEvent.filePath + "data: " + finishEvent.media + " SOURCE" + finishEvent.source + " CONTENT" + finishEvent.content + " PROMOTION" +finishEvent.promotion );
        if (media.id.equals(finishEvent.downloadId)) {
            easterEggs.showDownloadStatus("Download finished!");
            chooseBestStateToUpdateScreen();
            handleInstallation(finishEvent.media);
        }
    }

    /**
     * The pause reason becomes a numeric cause for the view: 2 by default, 0 when waiting for
     * Wi-Fi, and 1 when waiting to retry. Example: a reason that only the Wi-Fi check accepts
     * yields 0, and one that neither check accepts yields 2.
     */
    @Subscribe
    public void onPause(PauseEvent pauseEvent) {
        LogUtil.debug(TAG, "Paused - reason: " + pauseEvent.reason);
        easterEggs.showDownloadStatus("Download paused! Reason: " +
                DownloadInfoReasonConstants.getDownloadReasonText(pauseEvent.reason));
        // Waiting to retry takes precedence over waiting for Wi-Fi
        int cause = 2;
        if (mediaDownloadService.willShowWaitingForWiFi(pauseEvent.reason)) {
            cause = 0;
        }
        if (mediaDownloadService.willShowWaitingToRetry(pauseEvent.reason)) {
            cause = 1;
        }
        downloadView.showPaused(cause);
    }

    /**
     * Restores the button only when the event is for the current item and that item is supported.
     */
    @Subscribe
    public void onNotEnqueue(NotEnqueuedEvent event) {
        LogUtil.debug(TAG, "Not Enqueued");
        easterEggs.showDownloadStatus("Not Enqueued");

        if (media.id.equals(event.getMediaId())) {
            if(media.getSupports()) {
                chooseBestStateToUpdateScreen();
            }
        }
    }

    /**
     * Runs only when the downloaded file is still present. It shows the waiting button and starts
     * the background installer check, injected with the BusProvider bus rather than the
     * constructor's bus.
     */
    private void updateAfterInstallation() {
        if (mediaDownloadService.mediaFileAlreadyExists(media)) {
            downloadView.showWaitingButton();
            CheckMediaInstallerBackground checkMediaInstaller
                    = new CheckMediaInstallerBackground(media,
                    AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaRepository());

            checkMediaInstaller.inject(BusProvider.getInstance()).execute();
        }
    }

    /**
     * The first matching case wins: video, console, HTML5, PC, installed, downloaded file, then
     * Download. Unlike updateDownloadViewState, it ignores support. For example, an installed item
     * that needs an update and whose new file is already downloaded gets Install; without the file
     * it gets Update.
     */
    private void chooseBestStateToUpdateScreen() {
        if (mediaDownloadService.isMediaVideo(media)) {
            downloadView.showPlayVideoButton();
        } else if(mediaDownloadService.isMediaConsole(media)){
            downloadView.showPlayButton();
        } else if(mediaDownloadService.isMediaHtml5(media)) {
            downloadView.showPlayButtonWEB();
        } else if(mediaDownloadService.isMediaPc(media)) {
            downloadView.showReedemButton();

        } else  if (mediaDownloadService.isMediaInstalled(media)) {
            if (mediaDownloadService.doesMediaNeedsUpdate(media)) {
                if (mediaDownloadService.mediaFileAlreadyExists(media)) {
                    downloadView.showInstallButton();
                } else {
                    downloadView.showUpdate();
                }
            } else {
                downloadView.showOpenButton();
            }
        } else if (mediaDownloadService.mediaFileAlreadyExists(media)) {
            downloadView.showInstallButton();
        } else {
            downloadView.showDownloadButton();
        }
    }

    @Subscribe
    public void onCancel(CancelEvent cancelEvent) {
        LogUtil.debug(TAG, "Cancelled - downloadId: " + cancelEvent.downloadId);
        easterEggs.showDownloadStatus("Cancelled download!");
        chooseBestStateToUpdateScreen();
    }

    @Subscribe
    public void onInstall(FinishEvent.InstallEvent finishEvent) {
        downloadView.openInstallation(finishEvent.uri);
    }

    @Subscribe
    public void onNeedToCheckUnknownSources(FinishEvent.NeedToCheckUnknownSourcesEvent event) {
        downloadView.openUnknownSources();
    }

    /**
     * The button is reset before the success message, since the file that drove the Install state
     * is gone.
     */
    @Subscribe
    public void onApkRemoved(ApkRemoveEvent removeEvent) {
        chooseBestStateToUpdateScreen();
        downloadView.showApkRemovedSuccessfullyMsg(messageRepository.getWarnFileRemovedSuccess());
    }

    @Subscribe
    public void onPermissionError(FinishEvent.Error error) {

    }

    /**
     * When granted, the download goes back through executeAction, so the click event is logged
     * again. A "never ask again" answer gets the explanation dialog, and any other denial gets the
     * denied dialog.
     */
    @Override
    public void onRequestPermissionResult(Activity activity) {
        if(permissionService.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            executeAction(MediaAction.ACTION_DOWNLOAD);
        }
        else if (permissionService.hasMarkedNeverAskAgain(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadView.showDialogPermissionExplanation();
        }
        else {
            downloadView.showDialogPermissionDenied();
        }
    }

    @Override
    public void onPermissionDeniedNegativeButton() {

    }

    @Override
    public void onPermissionDeniedPositiveButton() {
        // The positive button of the denied dialog sends the user to the settings screen.
        detailsView.showConfigurationScreen();
    }

    /**
     * Marks the download metrics source as user-generated before logging the back event with the
     * package name.
     */
    @Override
    public void onBackPressed() {
        setDownloadMetrics();

        Map<String, String> params = new HashMap<>();
        params.put("package_name", media.appPackageName);
        log("EVENT_CLICK_APP_DETAILS_BACK_DEVICE", params);
    }

    /**
     * Fetches the repository from the application on every call and stores it in the static field.
     */
    private void setDownloadMetrics(){
        downloadMetricsRepository = AppStoreApplication.getInstance().provideDownloadMetricsRepository();
        downloadMetricsRepository.setSource("USER_GENERATED");
    }

    /**
     * Later calls that touch the view would hit these nulls, so stop must have taken the presenter
     * off the bus first.
     */
    @Override
    public void onDestroy() {
        detailsView = null;
        downloadView = null;
        easterEggs = null;
    }

    /**
     * Same steps as onBackPressed, but logs a different event name.
     */
    @Override
    public void onOptionsItemSelected() {
        setDownloadMetrics();

        Map<String, String> params = new HashMap<>();
        params.put("package_name", media.appPackageName);
        log("EVENT_CLICK_APP_DETAILS_CLICK_BACK_DEVICE", params);
    }

    @Override
    public void loadPushNotificationCampaignForAccessLog() {
        // Adds campaign=NOTIFICATION to the web service manager's query parameters.
        webServiceManager.addQueryParam("campaign", "NOTIFICATION");
    }

    /**
     * Copies each map entry into a fresh analytics builder before logging.
     */
    private void log(String eventName, Map<String, String> dataLog) {
        AnalyticsCustomEventBuilder builder = new AnalyticsCustomEventBuilder();
        for (String key : dataLog.keySet())
            builder.with(key, dataLog.get(key));
        metricsService.logEvent(eventName, builder);
    }

    /**
     * Normalizes the text fields, splits the install size into value and unit with ApkSize, and
     * builds the details event. It then logs the view, picks the video layout when the duration is
     * not blank, shows recent changes only when non-empty, and finally sets the download button.
     */
    private void showDetails(MediaBean mediaBean){
        String appDescription = applyParagraphToDescription(mediaBean.appDescription);
        String appRecentChanges = applyTrimTo(mediaBean.appRecentChanges);
        String currency = getCurrency(mediaBean.appPrice);

        ApkSize apkSize = ApkSize.with(mediaBean.appInstallSize);
        MediaDetailsEvent detailsEvent = new MediaDetailsEvent((ArrayList) mediaBean.screenShots,
                mediaBean.appVersionName, mediaBean.appPublicationDate, apkSize.sizeValue(),
                apkSize.sizeUnit(), appDescription,
                appRecentChanges, mediaBean.ratingAvg,
                applyRatingFormatIn(mediaBean.ratingAvg),
                applyRatingCountFormatIn(mediaBean.ratingCount), mediaBean.previewUrl,
                mediaBean.banner_url, mediaBean.name, getOwner(mediaBean.owner), mediaBean.appPrice, mediaBean.appBenefit, currency,
                mediaBean.getDisclaimer(),mediaBean.getSimilarApps(),
                mediaBean.getMediaTypes(), mediaBean.appAgeRating,
                mediaBean.isPublicDownload(), mediaBean.getAppDurationVideo());

        AnalyticsCustomEventBuilder eventBuilder = new AnalyticsCustomEventBuilder()
                .with("app_id", mediaBean.id)
                .with("app_name", mediaBean.name)
                .with("app_free", mediaBean.isFreeApp().booleanValue());

        if (!TextUtils.isEmpty(mSource)) {
            eventBuilder.with("source", mSource);
        }

        metricsService.logEvent("VIEW_APP_DETAILS", eventBuilder);

        if(detailsEvent.getAppDurationVideo() != null && !detailsEvent.getAppDurationVideo().trim().isEmpty()){
            detailsView.showDetailsVideo(detailsEvent);
        }
        else{
            detailsView.showDetails(detailsEvent);
        }

        if (!TextUtils.isEmpty(appRecentChanges)) {
            detailsView.showRecentChanges(appRecentChanges);
        }

        updateDownloadViewState(mediaBean);
    }

    /**
     * The result depends only on the selected frontend group's currency, and it is "" when no
     * group is selected.
     */
    private String getCurrency(String price) {
        String currency = "";
        FrontendGroupBean selectedFrontend = AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontendGroup();
        if(selectedFrontend != null){
            currency = selectedFrontend.getCurrency();
        }

        return currency;
    }

    /**
     * Null or empty input becomes ""; anything else is trimmed at both ends.
     */
    private String applyTrimTo(String stringValue) {
        if(!TextUtils.isEmpty(stringValue)) {
            stringValue = stringValue.trim();
        } else {
            stringValue = "";
        }

        return stringValue;
    }

    private String applyRatingCountFormatIn(int ratingCount) {
        // Adds grouping separators from the default locale, and the fraction digit never appears
        // for an int. Example: 12345 becomes "12,345" with comma grouping.
        DecimalFormat format = new DecimalFormat("#,##0.#");
        return format.format(ratingCount);
    }

    private String applyRatingFormatIn(float ratingAvg) {
        // Always one decimal place. Example: 4f becomes "4.0", and 1234.56f becomes "1,234.6" with
        // comma grouping.
        DecimalFormat format = new DecimalFormat("#,##0.0");
        return format.format(ratingAvg);
    }

    /**
     * Turns line breaks into HTML breaks and makes sure the text ends with one. Example: "a\nb"
     * becomes "a<br>b<br>", while "a\n" becomes "a<br>" with no extra break.
     */
    private String applyParagraphToDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            description = description.replace("\n", "<br>");
            if (!description.endsWith("<br>")) {
                description = description + "<br>";
            }
        } else {
            description = "";
        }

        return description;
    }

    /**
     * Removes every "AppStore_" occurrence, not just a leading one. Example: "AppStore_Games"
     * becomes "Games", and null becomes "".
     */
    private String getOwner(String owner){
        if (owner != null){
            owner = owner.replace("AppStore_", "");
        }else{
            owner = "";
        }
        return owner;
    }

    private boolean isAuthenticated() {
        return mediaDownloadService.isAuthenticated();
    }

    /**
     * The pending-signature error dialog replaces the normal dialog only when configuration hides
     * the subscribe button.
     */
    private boolean shouldShowPendingError() {
        return mConfigurationRepository.shouldHideSubscribeBtn() && mediaDownloadService.isSubscribed() && mediaDownloadService.hasPendingSignature();
    }

    /**
     * When configuration hides the subscribe button, unsubscribed users see an error instead of
     * being sent to subscribe.
     */
    private boolean shouldShowUnsubscribedError() {
        return mConfigurationRepository.shouldHideSubscribeBtn() && !mediaDownloadService.isSubscribed();
    }

    @Override
    public void setNotification(NotificationBean notification) {
        this.notification = notification;
    }

    public NotificationBean getNotification() {
        return notification;
    }

    /**
     * Hands the configuration's version-control headers to the view.
     */
    @Subscribe
    public void onReceiveVersionControlHeadersOnConfiguration(VersionControlHeadersEvent event) {
        LogUtil.debug(TAG, "onReceiveVersionControlHeadersOnConfiguration()");
        detailsView.runVersionControl(event.getVersionControlHeaders());
    }
}
