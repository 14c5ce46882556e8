/*
 * Contract for a web-view presenter that builds a URL, shows error dialogs, maps error codes and
 * derives a user identification from an msisdn.
 */
package br.com.bellalio.appstore.authetication.presenter;

import android.app.Activity;

import br.com.bellalio.appstore.message.model.MessageDialog;

public interface AuthWebViewPresenter {
    String getComposedURL();

    void showDialogError(Activity activity, MessageDialog message);

    int getErrorStatus(int errorCode);

    String getUserIdentification(String msisdn);
}
