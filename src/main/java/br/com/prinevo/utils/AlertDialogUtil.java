/*
 * Builds a cancelable alert with a title, a message and one negative button on the given activity.
 * It shows the alert unless the activity is finishing and returns it, or returns null when the
 * activity is null.
 */
package br.com.prinevo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogUtil {

    public static AlertDialog showAlertDialog(Activity activity, String title, String message,
            String btOK, DialogInterface.OnClickListener okCallBack) {

        if (activity != null) {
            AlertDialog alertDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            String txtBtOK = btOK;
            // A callback, or a null or empty label, forces the label "OK"; the caller's label is
            // kept only when there is no callback.
            if (okCallBack != null || btOK == null || btOK.equals("")) {
                txtBtOK = "OK";
            }
            builder.setNegativeButton(txtBtOK, okCallBack);

            alertDialog = builder.create();

            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(true);
            // Showing a dialog on a finishing activity is skipped, but the dialog is still
            // returned to the caller.
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
            return alertDialog;
        }

        return null;
    }
}
