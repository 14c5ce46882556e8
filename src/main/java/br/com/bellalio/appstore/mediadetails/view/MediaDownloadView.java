/*
 * Declares what a view offers while a media download is handled: switching the action button among
 * states such as play, download, waiting, install, open, update and redeem, and reporting known,
 * unknown or paused progress as an int. It also shows error, permission and confirmation dialogs,
 * and redirects to login, subscription, web, console or account flows. Many dialog methods receive
 * a MessageDialog or MessageToast built elsewhere, while others take no argument.
 */
package br.com.bellalio.appstore.mediadetails.view;

import android.content.DialogInterface;

import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.model.MessageToast;
import br.com.bellalio.appstore.model.MediaBean;

public interface MediaDownloadView {
    void showPlayButton();
    void showPlayVideoButton();
    void showDownloadButton();
    void showWaitingButton();
    void showInstallButton();
    void showOpenButton();
    void showDialogDiskNotMountedErrorOnDownload();
    void showDialogErrorInsufficientSpace(MessageDialog messageDialog);
    void showDialogPathNotFoundErrorOnDownload();
    void showDialogErrorFileNotFound(MessageDialog messageDialog);
    /**
     * Takes a click listener along with the dialog model, letting the caller react to the button
     * press.
     */
    void showGameAddedtoMyGamesDialog(MessageDialog messageDialog, DialogInterface.OnClickListener listener);
    void showDialogWillDownloadInMobileNetwork(MessageDialog messageDialog);
    void showDialogConfirmRemoveFile(MessageDialog messageDialog);
    void showDialogDownloadWillOnlyStartWhenInWiFi(MessageDialog messageDialog);
    void showDialogErrorFileAlreadyExist();
    void openUnknownSources();
    void showDialogGenericErrorOnDownload(final MessageDialog error);
    void showNoConnectionDialog(MessageDialog errorNoInternet);
    void showUnknownProgress();
    /**
     * Progress arrives as a plain int; this contract fixes no range for it, and showPaused takes
     * the same kind of value.
     */
    void showInProgress(int progress);
    /**
     * Receives the media file reference as a String to start installation from.
     */
    void openInstallation(String fileMedia);
    void showPaused(int progress);
    void showUpdate();
    void redirectToMediaWEB(String url, MediaBean media);
    void showReedemButton();
    void showPlayButtonWEB();
    void showNotSupported();
    void showUnknown();
    void redirectToMediaConsoleFlow();
    void openMedia(MediaBean mediaBean);
    void showDialogPermissionExplanation();
    void showDialogPermissionRequest();
    void showApkRemovedSuccessfullyMsg(MessageToast messageToast);
    void showPendentUserDialog(MessageDialog messageDialog);
    void showDialogPermissionDenied();
    void showDialogDownloadManagerDisabled();
    void redirectToSubscription();
    void redirectToLogin();
    void openMyAccount();
    /**
     * Overload of redirectToLogin that also carries an int result code.
     */
    void redirectToLogin(int resultCode);
    void showDialogDownloadCanceledCausePermissionDenied();
}
