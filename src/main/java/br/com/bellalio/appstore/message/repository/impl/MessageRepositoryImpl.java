/*
 * Builds each message model on demand from Android string and drawable resources, resolving text
 * through the Context given at construction. Each public method creates a new MessageDialog, or a
 * MessageToast for the removal warning, sets title, message, button labels and usually an image
 * id, and returns it, so no model is shared between calls. Text lookups go through the private
 * getString helper or straight to context.getString, which give the same result, so resolved text
 * follows that Context's configuration at call time.
 */
package br.com.bellalio.appstore.message.repository.impl;

import android.content.Context;
import android.widget.Toast;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.model.MessageToast;
import br.com.bellalio.appstore.message.repository.MessageRepository;

/**
 * Stateless apart from the Context; each call allocates a new model.
 */
public class MessageRepositoryImpl implements MessageRepository {

    /**
     * Context behind every resource lookup; the shown code never reassigns it, and if it were null
     * each factory would throw on its first string lookup.
     */
    private Context context;

    /**
     * Stores the context without validating it; no strings are resolved here, only later on each
     * factory call.
     */
    public MessageRepositoryImpl(final Context context) {
        this.context = context;
    }

    @Override
    public MessageDialog getErrorNoInternet() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_noconnection_message));
        error.setTitle(getString(R.string.appstore_error_noconnection_title));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_noconnection_img);

        return error;
    }

    @Override
    public MessageDialog getErrorNoInternetWithTryAgain() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_noconnection_message));
        error.setTitle(getString(R.string.appstore_error_noconnection_title));
        error.setPositiveButton(getString(R.string.appstore_error_button_try_again));
        error.setNegativeButton(getString(R.string.appstore_button_configuration));
        error.setImage(R.drawable.appstore_error_noconnection_img);

        return error;
    }

    @Override
    public MessageDialog getErrorServer() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_server_message));
        error.setTitle(getString(R.string.appstore_error_server_title));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_generic_img);

        return error;
    }

    @Override
    public MessageDialog getErrorTimeOut() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_timeout_message));
        error.setTitle(getString(R.string.appstore_error_timeout_title));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_timeout_img);

        return error;
    }

    @Override
    public MessageDialog getErrorGenericWithTryAgain() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_generic_message));
        error.setTitle(getString(R.string.appstore_error_generic_title));
        error.setPositiveButton(getString(R.string.appstore_error_button_try_again));
        error.setImage(R.drawable.appstore_error_generic_img);

        return error;
    }

    @Override
    public MessageDialog getErrorGeneric() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_generic_message));
        error.setTitle(getString(R.string.appstore_error_generic_title));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_generic_img);

        return error;
    }

    @Override
    public MessageDialog getErrorDownloadInMobileNetwork() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_error_download_in_mobile_network_title));
        error.setMessage(getString(R.string.appstore_error_download_in_mobile_network_message));
        error.setPositiveButton(getString(R.string.appstore_button_continue));
        error.setNegativeButton(getString(R.string.appstore_button_negative));
        error.setImage(R.drawable.appstore_error_download_in_mobile_network_img);

        return error;
    }

    @Override
    public MessageDialog getErrorCancelSubscription() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_cancel_subscription_message));
        error.setTitle(getString(R.string.appstore_error_cancel_subscription_title));
        error.setPositiveButton(getString(R.string.appstore_error_button_try_again));
        error.setImage(R.drawable.appstore_error_remove_app_file_img);

        return error;
    }

    @Override
    public MessageDialog getErrorFileNotFound() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_error_file_not_found_title));
        error.setMessage(getString(R.string.appstore_error_file_not_found_message));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));

        return error;
    }

    @Override
    public MessageDialog getPendentUserDialog() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_error_download_pendent_user_message));
        error.setTitle(getString(R.string.appstore_error_download_pendent_user_title));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_download_pendent_user_img);

        return error;
    }

    @Override
    public MessageDialog getUnsubscribedUserDialog() {
        final MessageDialog error = new MessageDialog();

        error.setMessage(getString(R.string.appstore_subscription_dialog_you_are_not_subscribed));
        error.setTitle(getString(R.string.appstore_subscription_dialog_checking));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_no_results_error_img);

        return error;
    }

    @Override
    public MessageDialog getErrorPinCode() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_error_pin_code_title));
        error.setMessage(getString(R.string.appstore_error_pin_code_message));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));

        return error;
    }

    @Override
    public MessageDialog getErrorWithMessageFromServer(String message) {
        final MessageDialog error = new MessageDialog();
        error.setTitle(getString(R.string.appstore_button_atention));
        error.setMessage(message);
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        return error;
    }

    @Override
    public MessageDialog getErrorDownloadOnlyWifi() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_error_download_only_wifi_title));
        error.setMessage(getString(R.string.appstore_error_download_only_wifi_message));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_noconnection_img);

        return error;
    }

    @Override
    public MessageDialog getErrorRemoveFileApp() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_error_remove_app_file_title));
        error.setMessage(getString(R.string.appstore_error_remove_app_file_message));
        error.setPositiveButton(getString(R.string.appstore_error_button_install_app));
        error.setNegativeButton(getString(R.string.appstore_error_button_remove));
        error.setImage(R.drawable.appstore_error_remove_app_file_img);

        return error;
    }

    @Override
    public MessageDialog showErrorInsufficientSpace() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_error_insufficient_space_title));
        error.setMessage(getString(R.string.appstore_error_insufficient_space_message));
        error.setPositiveButton(getString(R.string.appstore_button_confirmation));
        error.setImage(R.drawable.appstore_error_insufficient_space_img);

        return error;
    }

    @Override
    public MessageToast getWarnFileRemovedSuccess() {
        final MessageToast warn = new MessageToast();

        warn.setTime(Toast.LENGTH_LONG);
        warn.setMessage(getString(R.string.appstore_warn_remove_app_success_message));

        return warn;
    }

    @Override
    public MessageDialog getNoCarrierNetworkErrorWithTryAgain() {
        final MessageDialog error = new MessageDialog();
        error.setTitle(getString(R.string.appstore_error_generic_title));
        error.setMessage(context.getString(R.string.appstore_error_no_content_message));
        error.setPositiveButton(getString(R.string.appstore_error_button_try_again));
        error.setImage(R.drawable.appstore_error_generic_img);

        return error;
    }

    @Override
    public MessageDialog getOnlyMobileNetwork() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_login_wifi_title));
        error.setMessage(context.getString(R.string.appstore_login_wifi_content_message));
        error.setPositiveButton(getString(R.string.appstore_login_wifi_button_confirmation));
        error.setImage(R.drawable.appstore_error_noconnection_img);

        return error;
    }

    @Override
    public MessageDialog getGameAddedToMyGames() {
        final MessageDialog error = new MessageDialog();

        error.setTitle(getString(R.string.appstore_myGames_textTitleActionbar));
        error.setMessage(getString(R.string.appstore_myGames_textGameAdded));
        error.setPositiveButton(getString(R.string.appstore_myGames_textOk));
        return error;
    }

    /**
     * Single lookup helper used by most setters; a Resources.NotFoundException from
     * Context.getString for an unknown id reaches the calling factory unhandled.
     */
    private String getString(final int resourceId) {
        return context.getString(resourceId);
    }
}
