/*
 * Supplies ready-built MessageDialog and MessageToast models for error, warning and confirmation
 * messages, one method per message, each returning a model ready to display.
 */
package br.com.bellalio.appstore.message.repository;

import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.model.MessageToast;

public interface MessageRepository {
    MessageDialog getErrorNoInternet();

    MessageDialog getErrorGeneric();

    MessageDialog getErrorNoInternetWithTryAgain();

    MessageDialog getErrorGenericWithTryAgain();

    MessageDialog getErrorTimeOut();

    MessageDialog getErrorServer();

    MessageDialog getErrorDownloadInMobileNetwork();

    MessageDialog getErrorCancelSubscription();

    MessageDialog getErrorFileNotFound();

    MessageDialog getPendentUserDialog();

    MessageDialog getUnsubscribedUserDialog();

    MessageDialog getErrorPinCode();

    /**
     * The only factory that takes input: the given server text becomes the dialog body.
     */
    MessageDialog getErrorWithMessageFromServer(String message);

    MessageDialog getErrorDownloadOnlyWifi();

    MessageDialog getGameAddedToMyGames();

    MessageDialog getErrorRemoveFileApp();

    /**
     * Returns a dialog model like the getters, despite its prefix.
     */
    MessageDialog showErrorInsufficientSpace();

    /**
     * The only method here returning a toast model rather than a dialog.
     */
    MessageToast getWarnFileRemovedSuccess();

    MessageDialog getNoCarrierNetworkErrorWithTryAgain();

    MessageDialog getOnlyMobileNetwork();
}
