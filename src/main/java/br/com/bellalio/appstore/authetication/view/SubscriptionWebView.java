/*
 * Declares the callbacks of a web-based subscription screen: progress and error dialogs,
 * login-button visibility, reload, starting an intent from a string, and finishing with a result
 * code.
 */
package br.com.bellalio.appstore.authetication.view;

import br.com.bellalio.appstore.message.model.MessageDialog;

public interface SubscriptionWebView {

    void changeLoginButtonVisibility(int visibility);

    void dismissProgressDialog();

    void login();

    void reload();

    void showProgressDialog(String message);

    void showDialogError(MessageDialog messageDialog);

    void startIntent(String description);

    void finishSubscriptionWithResult(int resultCode);

    void redirectToSuccessSubscription();

    void alreadySubscribed();

    void showYouAreNotSubscribed();
}
