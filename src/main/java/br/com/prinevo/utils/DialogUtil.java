/*
 * Builds and immediately shows dialogs on a given activity: a titled item list, alerts with one
 * positive button, alerts that wrap a view supplied by the caller, and a title-less dialog
 * inflated from a layout resource with one clickable view wired to a listener. Three methods
 * return the shown dialog so the caller can dismiss it later. The list method and the two
 * view-wrapping methods return nothing.
 */
package br.com.prinevo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public class DialogUtil {

    public static void showDialogList(final Activity activity, String title, CharSequence[] options,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        // The listener receives the index of the tapped item in options as its which argument, and
        // choosing an item dismisses the list.
        builder.setItems(options, listener);
        builder.create().show();
    }

    public static AlertDialog showDialog(Activity activity, String message, String ok,
            DialogInterface.OnClickListener okCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(ok, okCallBack);
        // Back press cannot close this dialog, so the button is the user's only way out unless the
        // caller dismisses it.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    public static AlertDialog showAlertDialog(final Activity activity, String title, String message,
            String ok, boolean cancelale, DialogInterface.OnClickListener okCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok, okCallBack);
        builder.setCancelable(cancelale);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }
    
    public static void showAlertDialogWithView(final Activity activity, String title, View showView, String ok,
    		DialogInterface.OnClickListener okCallBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		
		AlertDialog dialogAlert = builder.create();
		dialogAlert.setView(showView);
		// The view and the button are set on the created dialog rather than on the builder; this
		// two-argument setButton fills the positive button slot.
		dialogAlert.setButton(ok, okCallBack);
		dialogAlert.show();
	}
    
    public static void showAlertDialogWithView(final Activity activity, String title, View showView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		
		AlertDialog dialogAlert = builder.create();
		dialogAlert.setView(showView);
		// No buttons are added, so the back press enabled here is how the user closes it.
		dialogAlert.setCancelable(true);
		dialogAlert.show();
	}

    public static Dialog showDialogWithView(Activity activity, int layoutSelect, int btSelect,
            View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or the window raises an
        // error.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutSelect);

        // btSelect must be an id inside layoutSelect; otherwise findViewById returns null and the
        // next line throws.
        View bt = dialog.findViewById(btSelect);
        bt.setOnClickListener(listener);
        dialog.show();

        return dialog;
    }
}
