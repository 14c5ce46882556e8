/*
 * Supplies the DialogModelView content for every dialog in the update flows, split into
 * need-update and blocked-update variants, plus the application name.
 */
package br.com.prinevo.veronica.repository;

import br.com.prinevo.veronica.model.DialogModelView;

public interface MessageRepository {
    String getApplicationName();

    DialogModelView recoverBlockedUpdatePaused();

    /**
     * NeedUpdateStrategyPresenter uses the four NeedUpdate dialogs: download, available, install
     * and rationale.
     */
    DialogModelView recoverNeedUpdateDownloadInitialize();

    DialogModelView recoverNeedUpdateAvailable();

    DialogModelView recoverNeedUpdateInstall();

    DialogModelView recoverNeedUpdateRationale();

    DialogModelView recoverBlockedUpdateRationale();

    DialogModelView recoverBlockedUpdateProgress();

    DialogModelView recoverBlockedUpdate();

    DialogModelView recoverBlockedUpdateInstall();

    DialogModelView recoverBlockedUpdateTryAgain();

    DialogModelView recoverBlockedUpdateSystemPermission();
}
