package br.com.prinevo.veronica.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.android.ProgressDialogBuilder;
import br.com.prinevo.veronica.model.DialogModelView;

/**
 * Shows the update dialogs, one at a time: each new dialog replaces the one on screen. A dialog
 * without a cancel listener cannot be dismissed with Back, so the flow always ends on a button.
 */
public class DialogView {

    private Dialog dialog;
    private ProgressDialog progressDialog;

    public void showAlertDialog(Activity activity, DialogModelView model,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnCancelListener cancelListener) {
        showAlertDialog(activity, model, positiveListener, null, cancelListener);
    }

    public void showAlertDialog(Activity activity, DialogModelView model,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(activity, model, positiveListener, negativeListener, null);
    }

    public void showAlertDialog(Activity activity, DialogModelView model,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener,
                                DialogInterface.OnCancelListener cancelListener) {
        // This does nothing for a missing or finishing activity, since a dialog can't be attached
        // to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any dialog already up, alert or progress, goes first, so at most one is on screen and
        // the fields point at it.
        dismissAndRemove();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(model.getTitle())
                .setMessage(model.getMessage())
                .setCancelable(cancelListener != null);

        // A button is added only with its listener; without one, the model's text for it is not
        // used.
        if (positiveListener != null) {
            builder.setPositiveButton(model.getPositiveButton(), positiveListener);
        }
        if (negativeListener != null) {
            builder.setNegativeButton(model.getNegativeButton(), negativeListener);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }

        AlertDialog alertDialog = builder.create();
        // Only Back cancels; a stray touch outside must not end the update flow.
        alertDialog.setCanceledOnTouchOutside(false);
        // dismissAndRemove has cleared progressDialog, so updateProgress does nothing while an
        // alert is up.
        dialog = alertDialog;
        dialog.show();
    }

    /**
     * Shows the download progress dialog, or only refreshes its texts when it is already on
     * screen, so it can be called on every progress step.
     */
    public void showProgress(Activity activity, DialogModelView model) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is reused only while it is still the current one and on screen; otherwise it
        // is rebuilt with progress back at 0.
        if (progressDialog != null && progressDialog == dialog && progressDialog.isShowing()) {
            progressDialog.setTitle(model.getTitle());
            progressDialog.setMessage(model.getMessage());
            return;
        }
        dismissAndRemove();

        progressDialog = new ProgressDialogBuilder(activity)
                .setTitle(model.getTitle())
                .setMessage(model.getMessage())
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                .setProgress(0)
                .setCancelable(false)
                .create();
        // A max of 100 makes updateProgress take percent, e.g. 42 fills 42% of the bar.
        progressDialog.setMax(100);
        dialog = progressDialog;
        dialog.show();
    }

    /**
     * Progress in percent; ignored when no progress dialog is shown.
     */
    public void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void showDownloadPaused(DialogModelView model) {
        // Without a progress dialog the paused message is dropped; no new dialog is shown.
        if (progressDialog != null) {
            progressDialog.setMessage(model.getMessage());
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissAndRemove() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
                Logger.w("Dialog already detached: " + e.getMessage());
            }
        }
        // The fields are cleared even when dismiss failed or the dialog was already hidden, so
        // isShowing and updateProgress see no dialog.
        dialog = null;
        progressDialog = null;
    }
}
