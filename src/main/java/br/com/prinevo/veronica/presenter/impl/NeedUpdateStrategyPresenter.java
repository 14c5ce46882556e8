/*
 * Runs the "need update" flow: depending on storage permission and whether the APK file for
 * updateData exists, it offers installation, offers the update and asks for permission, or ends
 * the flow through callback.onFinished. run is the entry point, onRequestPermission continues the
 * flow once a permission request has been answered, and fetch starts the download quietly when
 * possible. All dialogs go through the shared dialogView field with text from MessageRepository.
 * Paths that install call activity.finish() instead of the callback, and paths that ask for
 * permission leave the callback pending.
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
import br.com.prinevo.veronica.repository.MessageRepository;
import br.com.prinevo.veronica.repository.PermissionRepository;
import br.com.prinevo.veronica.view.DialogView;

public class NeedUpdateStrategyPresenter extends StrategyPresenter {
    /**
     * Identifies the APK that every ApkRepository call here checks for, downloads or installs.
     */
    private UpdateData updateData;
    private ApkRepository apkRepository;
    private MessageRepository messageRepository;
    /**
     * Starts as a fresh DialogView; inject replaces it, and that replacement stays in place for
     * every later dialog.
     */
    private DialogView dialogView;

    public NeedUpdateStrategyPresenter(
            UpdateData updateData,
            PermissionRepository permissionRepository,
            ApkRepository apkRepository,
            MessageRepository messageRepository
    ) {
        super(permissionRepository);

        this.updateData = updateData;
        this.apkRepository = apkRepository;
        this.messageRepository = messageRepository;

        dialogView = new DialogView();
    }

    /**
     * Returns this so it can be chained after construction; run and onRequestPermission call it
     * only with a non-null view.
     */
    public NeedUpdateStrategyPresenter inject(DialogView dialogView) {
        this.dialogView = dialogView;
        return this;
    }

    @Override
    public void run(final Activity activity,final Veronica.Callback callback, DialogView dialogView) {
        Logger.d("Run");
        if (dialogView != null) inject(dialogView);

        if (permissionRepository.hasStoragePermission()) {
            Logger.d("has permission");

            // With permission held, an existing file leads to the install dialog; otherwise
            // resetCountStartDownload is called and the flow ends at once, leaving the download to
            // fetch.
            if (apkRepository.fileExist(updateData)) {
                Logger.d("has apk");

                showInstallDialog(activity, callback);
            } else {
                apkRepository.resetCountStartDownload(activity, updateData);
                callback.onFinished();
            }
        } else {
            // The callback is finished only once the user has refused for good; otherwise the update
            // is offered, and its positive button asks for the permission (onRequestPermission).
            if (permissionRepository.hasCheckedNeverShowAgain()) {
                callback.onFinished();
            } else {
                showUpdateAvailableDialog(activity, callback);
            }
        }
    }

    /**
     * Shown once permission is granted but the file is still missing; both clicking and cancelling
     * end the flow, so the dialog only informs.
     */
    protected void showDownloadInitializeDialog(Activity activity, final Veronica.Callback callback) {
        dialogView.showAlertDialog(
                activity,
                messageRepository.recoverNeedUpdateDownloadInitialize(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveInitializeDownload(callback);
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelInitializeDownload(callback);
                    }
                }
        );
    }

    @Override
    public void fetch(Context context) {
        Logger.d("Fetch");

        // Starts a download only when permission is held and no file exists yet, so calling fetch
        // again after the file is present does nothing.
        if (permissionRepository.hasStoragePermission() && !apkRepository.fileExist(updateData)) {
            Logger.d("Has permission and apk exists");

            apkRepository.startDownload(context, updateData);
        }
    }

    @Override
    public void onRequestPermission(Activity activity, Veronica.Callback callback, DialogView dialogView) {
        Logger.d("onRequestPermission");
        if (dialogView != null) inject(dialogView);

        if (permissionRepository.hasStoragePermission()) {
            Logger.d("has permission");

            if (apkRepository.fileExist(updateData)) {
                Logger.d("has apk");
                apkRepository.installUpdate(updateData, activity);
                // The callback is never called on this path; finishing the activity ends the flow.
                activity.finish();
            } else {
                Logger.d("Downloading apk");
                apkRepository.resetCountStartDownload(activity, updateData);
                showDownloadInitializeDialog(activity, callback);
            }
        } else if (!permissionRepository.shouldShowRationale(activity)){
            permissionRepository.checkedNeverShowAgain();
            callback.onFinished();
        } else {
            // The rationale's positive button asks for the permission again, so its answer comes
            // back through this method.
            showRationaleDialog(activity, callback);
        }
    }

    /**
     * Public, unlike the other show methods. The positive button only asks for the permission and
     * does not end the flow; the negative button ends it.
     */
    public void showUpdateAvailableDialog(final Activity activity, final Veronica.Callback callback){
        dialogView.showAlertDialog(
                activity,
                messageRepository.recoverNeedUpdateAvailable(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveUpdateAvailable(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickNegativeUpdateAvailable(callback);
                    }
                }
        );
    }

    /**
     * The second listener reacts to the dialog being cancelled rather than to a button, and
     * cancelling ends the flow; the positive button installs and finishes the activity.
     */
    protected void showInstallDialog(final Activity activity, final Veronica.Callback callback) {
        dialogView.showAlertDialog(
                activity,
                messageRepository.recoverNeedUpdateInstall(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveInstallDialog(activity, updateData);
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clickNegativeInstallDialog(callback);
                    }
                }
        );
    }

    /**
     * For some operations it is necessary to show a dialog explaining why this permission is necessary.
     */
    protected void showRationaleDialog(final Activity mActivity, final Veronica.Callback callback) {
        dialogView.showAlertDialog(
                mActivity,
                messageRepository.recoverNeedUpdateRationale(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickPositiveRationaleDialog(mActivity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickNegativeRationaleDialog(callback);
                    }
                }
        );
    }

    /**
     * The callback stays pending here; the answer to the permission request arrives in
     * onRequestPermission.
     */
    protected void clickPositiveUpdateAvailable(Activity activity) {
        permissionRepository.askStoragePermission(activity);

    }

    protected void clickNegativeUpdateAvailable(Veronica.Callback callback) {
        callback.onFinished();
    }

    /**
     * The updateData parameter hides the field of the same name; showInstallDialog passes the
     * field.
     */
    protected void clickPositiveInstallDialog(Activity activity, UpdateData updateData) {
        apkRepository.installUpdate(updateData, activity);
        activity.finish();
    }

    protected void clickNegativeInstallDialog(Veronica.Callback callback) {
        callback.onFinished();
    }

    protected void clickPositiveRationaleDialog(Activity activity) {
        permissionRepository.askStoragePermission(activity);
    }

    protected void clickNegativeRationaleDialog(Veronica.Callback callback) {
        callback.onFinished();
    }

    /**
     * Clicking the button and cancelling the download dialog both end the flow in the same way;
     * they are kept as separate protected hooks so a subclass can handle them apart.
     */
    protected void clickPositiveInitializeDownload(Veronica.Callback callback) {
        Logger.d("Callback onFinished");

        callback.onFinished();
    }

    protected void onCancelInitializeDownload(Veronica.Callback callback) {
        Logger.d("Callback onFinished");

        callback.onFinished();
    }
}
