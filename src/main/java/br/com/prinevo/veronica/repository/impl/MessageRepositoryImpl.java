/*
 * Supplies the title, message and button texts of each update dialog from string resources. Each
 * recover method picks a title id, a message id and up to two button ids, and hands them to build.
 * build resolves the ids against the application context and fills the application's label into
 * the message. A button id of 0 comes back as a null text in the DialogModelView.
 */
package br.com.prinevo.veronica.repository.impl;

import android.content.Context;

import br.com.bellalio.appstore.R;
import br.com.prinevo.veronica.model.DialogModelView;
import br.com.prinevo.veronica.repository.MessageRepository;

/**
 * Texts of the update dialogs, from the veronica_* string resources; messages name the
 * application.
 */
public class MessageRepositoryImpl implements MessageRepository {

    private final Context mContext;

    public MessageRepositoryImpl(Context context) {
        // Keeping the application context rather than the one passed in means an Activity handed
        // to the constructor is not held by this repository.
        mContext = context.getApplicationContext();
    }

    @Override
    public String getApplicationName() {
        // The label comes from the application's manifest entry through the package manager. It is
        // resolved again on every call, and build calls this once per dialog.
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    @Override
    public DialogModelView recoverBlockedUpdatePaused() {
        // The paused dialog reuses the progress title. Both button ids are 0, so the model carries
        // no button texts at all.
        return build(R.string.veronica_blocked_update_progress_title,
                R.string.veronica_blocked_update_paused_message, 0, 0);
    }

    @Override
    public DialogModelView recoverNeedUpdateDownloadInitialize() {
        // Only a positive button is given; the negative text comes back null.
        return build(R.string.veronica_need_update_download_initialize_title,
                R.string.veronica_need_update_download_initialize_message,
                R.string.veronica_button_ok, 0);
    }

    @Override
    public DialogModelView recoverNeedUpdateAvailable() {
        // Two buttons: accepting the update, or putting it off.
        return build(R.string.veronica_need_update_available_title,
                R.string.veronica_need_update_available_message,
                R.string.veronica_button_update, R.string.veronica_button_not_now);
    }

    @Override
    public DialogModelView recoverNeedUpdateInstall() {
        return build(R.string.veronica_need_update_install_title,
                R.string.veronica_need_update_install_message,
                R.string.veronica_button_install, 0);
    }

    @Override
    public DialogModelView recoverNeedUpdateRationale() {
        return build(R.string.veronica_need_update_rationale_title,
                R.string.veronica_need_update_rationale_message,
                R.string.veronica_button_allow, R.string.veronica_button_not_now);
    }

    @Override
    public DialogModelView recoverBlockedUpdateRationale() {
        // Unlike the non-blocking rationale, the negative choice here is exit rather than not now.
        return build(R.string.veronica_blocked_update_rationale_title,
                R.string.veronica_blocked_update_rationale_message,
                R.string.veronica_button_allow, R.string.veronica_button_exit);
    }

    @Override
    public DialogModelView recoverBlockedUpdateProgress() {
        // Same title as the paused dialog, with a different message and again no buttons.
        return build(R.string.veronica_blocked_update_progress_title,
                R.string.veronica_blocked_update_progress_message, 0, 0);
    }

    @Override
    public DialogModelView recoverBlockedUpdate() {
        return build(R.string.veronica_blocked_update_title,
                R.string.veronica_blocked_update_message,
                R.string.veronica_button_update, 0);
    }

    @Override
    public DialogModelView recoverBlockedUpdateInstall() {
        // The negative button offers downloading again instead of installing.
        return build(R.string.veronica_blocked_update_install_title,
                R.string.veronica_blocked_update_install_message,
                R.string.veronica_button_install, R.string.veronica_button_download_again);
    }

    @Override
    public DialogModelView recoverBlockedUpdateTryAgain() {
        return build(R.string.veronica_blocked_update_try_again_title,
                R.string.veronica_blocked_update_try_again_message,
                R.string.veronica_button_try_again, 0);
    }

    @Override
    public DialogModelView recoverBlockedUpdateSystemPermission() {
        // The positive button leads to settings and the negative one to exit.
        return build(R.string.veronica_blocked_update_system_permission_title,
                R.string.veronica_blocked_update_system_permission_message,
                R.string.veronica_button_settings, R.string.veronica_button_exit);
    }

    /**
     * A button id of 0 leaves that button out. The message gets the application name as %1$s.
     */
    private DialogModelView build(int titleId, int messageId, int positiveId, int negativeId) {
        // The message is formatted with the application name as its first argument; a message
        // without %1$s simply ignores it, and the title is read unformatted. Example: a positive
        // id of veronica_button_ok and a negative id of 0 give a model whose positive text is the
        // OK string and whose negative text is null.
        return new DialogModelView(
                mContext.getString(titleId),
                mContext.getString(messageId, getApplicationName()),
                positiveId != 0 ? mContext.getString(positiveId) : null,
                negativeId != 0 ? mContext.getString(negativeId) : null);
    }
}
