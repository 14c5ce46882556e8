/*
 * Wraps one ProgressDialog created for the given activity. Each setter applies its value to that
 * dialog at once and returns the builder for chaining. create returns that same dialog rather than
 * a new one, so calling it twice yields one shared instance.
 */
package br.com.prinevo.veronica.android;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogBuilder {
    ProgressDialog progressDialog;

    public ProgressDialogBuilder(Activity activity) {
      progressDialog = new ProgressDialog(activity);
    }

    public ProgressDialogBuilder setTitle(String title) {
      progressDialog.setTitle(title);
      return this;
    }

    public ProgressDialogBuilder setMessage(String message) {
      progressDialog.setMessage(message);
      return this;
    }

    public ProgressDialogBuilder setProgressStyle(int style) {
      progressDialog.setProgressStyle(style);
      return this;
    }

    public ProgressDialogBuilder setProgress(int progress) {
      progressDialog.setProgress(progress);
      return this;
    }

    public ProgressDialogBuilder setCancelable(boolean value) {
      progressDialog.setCancelable(value);
      return this;
    }

    public ProgressDialog create() {
      return progressDialog;
    }
}
