/*
 * Drives an update that blocks the app: cancelling any alert dialog it shows finishes the
 * activity, and the paths that go on lead to downloading and installing the APK. run shows the
 * update prompt when no downloaded file passes the MD5 check, then subscribes to download events.
 * A positive click downloads when storage permission is held and otherwise asks for it, and
 * onRequestPermission carries on with a download, a rationale dialog or a settings prompt.
 * Download events come back through MyDownload and become progress, paused, install or try-again
 * dialogs on the same DialogView.
 */
package br.com.prinevo.veronica.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import br.com.prinevo.veronica.Veronica;
import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.presenter.StrategyPresenter;
import br.com.prinevo.veronica.repository.ApkRepository;
import br.com.prinevo.veronica.repository.DownloadStatus;
import br.com.prinevo.veronica.repository.MessageRepository;
import br.com.prinevo.veronica.repository.PermissionRepository;
import br.com.prinevo.veronica.repository.impl.VersionDataRepositoryImpl;
import br.com.prinevo.veronica.view.DialogView;

import java.lang.ref.WeakReference;

public class BlockedStrategyPresenter extends StrategyPresenter {

    private ApkRepository apkRepository;
    private final MessageRepository messageRepository;

    /**
     * Listener registered with the APK repository; once set it keeps subscribeIfNeeded from
     * registering again on this instance.
     */
    private DownloadStatus downloadStatus;

    /**
     * Update being enforced; its MD5 is what the downloaded file is checked against and its
     * version code decides whether start events are ignored.
     */
    private UpdateData updateData;

    public BlockedStrategyPresenter(UpdateData updateData, PermissionRepository permissionRepository, ApkRepository apkRepository, MessageRepository messageRepository) {
        super(permissionRepository);
        this.updateData = updateData;
        this.apkRepository = apkRepository;
        this.messageRepository = messageRepository;
    }

    @Override
    public void run(final Activity activity, Veronica.Callback callback, DialogView dialogView) {
        // The prompt is skipped when a downloaded file already passes the MD5 check, or when a
        // dialog is already on screen, so dialogs do not stack.
        if (hasToShowDialog(dialogView)) {
            showUpdateDialog(activity, dialogView);
        }
        // Subscription happens whether or not the prompt was shown, so download events reach this
        // activity either way.
        subscribeIfNeeded(activity, dialogView);
    }

    /**
     * True when the downloaded file is missing or fails the MD5 check and no dialog is currently
     * showing.
     */
    private boolean hasToShowDialog(DialogView dialogView) {
        return (!apkRepository.synchronousDownloadFileExist()
                || !apkRepository.isSynchronousDownloadFileMD5Valid(updateData)) && !hasDialogBeingShown(dialogView);
    }

    /**
     * Runs after a storage permission request: if permission is now held the download starts;
     * otherwise the next step depends on whether the system wants a rationale.
     */
    @Override
    public void onRequestPermission(Activity activity, Veronica.Callback callback, DialogView dialogView) {
        if (permissionRepository.hasStoragePermission()) {
            apkRepository.downloadSync(updateData, messageRepository.getApplicationName());
        } else if (!permissionRepository.shouldShowRationale(activity)) {
            permissionRepository.checkedNeverShowAgain();
            showSystemPermissionDialog(activity, dialogView);
        } else {
            showRationaleDialog(activity, dialogView);
        }
    }

    @Override
    public void onActivityStart(Activity activity, DialogView dialogView) {
        subscribeIfNeeded(activity, dialogView);
    }

    @Override
    public void onActivityStop(Activity activity) {
        apkRepository.unsubscriptionDownload(activity);
    }

    @Override
    public void fetch(Context context) {
        //NOP
    }

    /**
     * Creates and registers the listener at most once per presenter; the listener holds the
     * activity and view only through weak references.
     */
    private void subscribeIfNeeded(Activity activity, DialogView dialogView) {
        if (downloadStatus == null) {
            downloadStatus = new MyDownload(activity, dialogView);
            apkRepository.subscriptionDownload(activity, downloadStatus);
        }
    }

    /**
     * Blocking prompt: positive starts the download or asks for permission, and cancel finishes
     * the activity.
     */
    public void showUpdateDialog(final Activity activity, final DialogView dialogView) {
        dialogView.showAlertDialog(activity,
                messageRepository.recoverBlockedUpdate(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveButtonUpdateDialog(activity);
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelUpdateDialog(activity);
                    }
                });
    }

    /**
     * Shown when the system wants a rationale: positive asks for permission again, while negative
     * or cancel finishes the activity.
     */
    public void showRationaleDialog(final Activity activity, final DialogView dialogView) {
        dialogView.showAlertDialog(activity,
                messageRepository.recoverBlockedUpdateRationale(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveButtonRationaleDialog(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickNegativeButtonRationaleDialog(activity);
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelRationaleDialog(activity);
                    }
                });
    }

    /**
     * Shown after the never-ask-again case: positive opens the application settings, while
     * negative or cancel finishes the activity.
     */
    public void showSystemPermissionDialog(final Activity activity, final DialogView dialogView) {
        dialogView.showAlertDialog(activity,
                messageRepository.recoverBlockedUpdateSystemPermission(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveButtonSystemPermissionDialog(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickNegativeButtonSystemPermissionDialog(activity);
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelSystemPermissionDialog(activity);
                    }
                });
    }

    /**
     * Shown when a finished download is missing or fails MD5: positive retries behind the same
     * permission check as the update prompt, and cancel finishes.
     */
    public void showTryAgainDownloadDialog(final Activity activity, final DialogView dialogView) {
        dialogView.showAlertDialog(activity,
                messageRepository.recoverBlockedUpdateTryAgain(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveButtonTryAgain(activity);
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelTryAgainDialog(activity);
                    }
                });
    }

    /**
     * Shown when a file that passes MD5 is already downloaded: positive installs and finishes,
     * negative downloads again or asks for permission, and cancel finishes.
     */
    public void showInstallUpdateDialog(final Activity activity, final DialogView dialogView) {
        dialogView.showAlertDialog(activity,
                messageRepository.recoverBlockedUpdateInstall(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveButtonInstall(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickNegativeButtonInstall(activity, dialogView);

                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelInstallDialog(activity);
                    }
                });
    }

    /**
     * Finishing right after starting the install leaves no usable activity behind the installer.
     */
    private void clickPositiveButtonInstall(Activity activity) {
        apkRepository.installSynchronousDownloadUpdate(activity);
        activity.finish();
    }

    /**
     * Starts a fresh download instead of installing; dismissAndRemove runs only on the download
     * branch, so without permission the install dialog stays while the system asks.
     */
    private void clickNegativeButtonInstall(Activity activity, DialogView dialogView) {
        if (permissionRepository.hasStoragePermission()) {
            apkRepository.downloadSync(updateData, messageRepository.getApplicationName());
            dialogView.dismissAndRemove();
        } else {
            permissionRepository.askStoragePermission(activity);
        }
    }

    private void onCancelInstallDialog(Activity activity) {
        activity.finish();
    }

    /**
     * Used by both progress and pause events, so both appear in the same progress dialog with the
     * blocked-update text.
     */
    protected void showProgressDialog(final Activity activity, final DialogView dialogView) {
        dialogView.showProgress(activity, messageRepository.recoverBlockedUpdateProgress());
    }

    /**
     * Handles the download start event: nothing happens when the installed app already has the
     * target version; a file that passes MD5 goes to the install dialog, otherwise the update
     * prompt appears unless a dialog is already showing.
     */
    protected void onUpdateStart(final Activity activity, final DialogView dialogView) {
        // The installed version code is read anew on each event; for example, target 7 with
        // installed 7 returns early.
        if (updateData.isUpToDate(new VersionDataRepositoryImpl(activity).recoverCurrentVersionCode())) {
            return;
        }

        if (apkRepository.synchronousDownloadFileExist() && apkRepository.isSynchronousDownloadFileMD5Valid(updateData)) {
            showInstallUpdateDialog(activity, dialogView);
        } else if (!hasDialogBeingShown(dialogView)){
            showUpdateDialog(activity, dialogView);
        }
    }

    private boolean hasDialogBeingShown(DialogView dialogView) {
        return dialogView.isShowing();
    }

    /**
     * The completed file is checked again before installing; a missing or mismatching file leads
     * to the retry dialog instead.
     */
    protected void onDownloadFinished(final Activity activity, final DialogView dialogView) {
        if (apkRepository.synchronousDownloadFileExist() && apkRepository.isSynchronousDownloadFileMD5Valid(updateData)) {
            apkRepository.installSynchronousDownloadUpdate(activity);
            activity.finish();

        } else {
            showTryAgainDownloadDialog(activity, dialogView);
        }
    }

    /**
     * Makes sure the progress dialog is up, then sets the percentage reported by the download.
     */
    protected void onUpdateProgress(final Activity activity, final DialogView dialogView, int progress) {
        Logger.d("On Progress: " + progress);

        showProgressDialog(activity, dialogView);
        dialogView.updateProgress(progress);
    }

    /**
     * Keeps the progress dialog on screen and shows the paused message in it.
     */
    protected void onUpdatePaused(final Activity activity, final DialogView dialogView) {
        showProgressDialog(activity, dialogView);
        dialogView.showDownloadPaused(messageRepository.recoverBlockedUpdatePaused());
    }

    /**
     * Same permission gate as the retry path: download now when storage permission is held,
     * otherwise request it and let onRequestPermission continue once the result arrives.
     */
    protected void clickPositiveButtonUpdateDialog(final Activity activity) {
        if (permissionRepository.hasStoragePermission()) {
            apkRepository.downloadSync(updateData, messageRepository.getApplicationName());
        } else {
            permissionRepository.askStoragePermission(activity);
        }
    }

    protected void onCancelUpdateDialog(Activity activity) {
        activity.finish();
    }

    protected void clickPositiveButtonRationaleDialog(Activity activity) {
        permissionRepository.askStoragePermission(activity);
    }

    protected void clickNegativeButtonRationaleDialog(Activity activity) {
        activity.finish();
    }

    protected void onCancelRationaleDialog(Activity activity) {
        activity.finish();
    }

    /**
     * Sends the user to the application settings to grant storage permission by hand.
     */
    protected void clickPositiveButtonSystemPermissionDialog(Activity activity) {
        permissionRepository.redirectApplicationSettings(activity);
    }

    protected void clickNegativeButtonSystemPermissionDialog(Activity activity) {
        activity.finish();
    }

    protected void onCancelSystemPermissionDialog(Activity activity) {
        activity.finish();
    }

    protected void clickPositiveButtonTryAgain(final Activity activity) {
        if (permissionRepository.hasStoragePermission()) {
            apkRepository.downloadSync(updateData, messageRepository.getApplicationName());
        } else {
            permissionRepository.askStoragePermission(activity);
        }
    }

    protected void onCancelTryAgainDialog(Activity activity) {
        activity.finish();
    }

    /**
     * Download listener that forwards each event to the presenter only while both the activity and
     * the dialog view are still reachable; the weak references keep the subscription from holding
     * them in memory, and events that arrive after either is collected are dropped.
     */
    private class MyDownload implements DownloadStatus {

        private WeakReference<Activity> activity;
        private WeakReference<DialogView> view;


        public MyDownload(Activity activity, DialogView view) {
            this.activity = new WeakReference<>(activity);
            this.view = new WeakReference<>(view);
        }

        @Override
        public void onStart() {
            if (activity.get() != null && view.get() != null) {
                onUpdateStart(activity.get(), view.get());
            }
        }

        @Override
        public void onFinished() {
            if (activity.get() != null && view.get() != null) {
                onDownloadFinished(activity.get(), view.get());
            }
        }

        @Override
        public void onProgress(int percent) {
            Logger.d("onProgress: " + percent);
            if (activity.get() != null && view.get() !=null) {
                onUpdateProgress(activity.get(), view.get(), percent);
            }
        }

        @Override
        public void onPaused() {
            if (activity.get() != null && view.get() != null) {
                onUpdatePaused(activity.get(), view.get());
            }
        }

    }

}
