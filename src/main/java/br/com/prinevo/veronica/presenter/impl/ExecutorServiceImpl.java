/*
 * Picks an update strategy from the stored update data and passes each call on to it. Every entry
 * point reads the update data from the repository again and builds a new presenter, so no
 * presenter fields carry over from one call to the next. When the type matches neither strategy,
 * the two activity-facing calls report completion through the callback, while start, stop and
 * fetch do nothing.
 */
package br.com.prinevo.veronica.presenter.impl;

import android.app.Activity;
import android.content.Context;

import br.com.prinevo.veronica.Veronica;
import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.model.UpdateType;
import br.com.prinevo.veronica.presenter.ExecutorService;
import br.com.prinevo.veronica.presenter.StrategyPresenter;
import br.com.prinevo.veronica.repository.ApkRepository;
import br.com.prinevo.veronica.repository.MessageRepository;
import br.com.prinevo.veronica.repository.PermissionRepository;
import br.com.prinevo.veronica.repository.UpdateDataRepository;
import br.com.prinevo.veronica.view.DialogView;

public class ExecutorServiceImpl implements ExecutorService {

    private UpdateDataRepository repository;
    private PermissionRepository permissionRepository;
    private ApkRepository apkRepository;
    private MessageRepository messageRepository;

    public ExecutorServiceImpl(UpdateDataRepository repository, PermissionRepository permissionRepository, ApkRepository apkRepository, MessageRepository messageRepository) {
        this.repository = repository;
        this.permissionRepository = permissionRepository;
        this.apkRepository = apkRepository;
        this.messageRepository = messageRepository;
    }

    /**
     * With no matching strategy the callback's onFinished is called at once, so the caller carries
     * on without any update dialog.
     */
    @Override
    public void execute(final Activity activity, Veronica.Callback callback, DialogView dialogView) {
        StrategyPresenter strategyPresenter = getStrategy(repository.recoverUpdateData());
        if (strategyPresenter != null) {
            strategyPresenter.run(activity, callback, dialogView);
        } else {
            callback.onFinished();
        }
    }

    @Override
    public void execute(Context context) {
        StrategyPresenter strategyPresenter = getStrategy(repository.recoverUpdateData());
        if (strategyPresenter != null) {
            strategyPresenter.fetch(context);
        }
    }

    /**
     * Same dispatch as execute, but for a permission result; with no strategy the callback also
     * finishes.
     */
    @Override
    public void executePermission(Activity activity, Veronica.Callback callback, DialogView dialogView) {
        StrategyPresenter strategyPresenter = getStrategy(repository.recoverUpdateData());
        if (strategyPresenter != null) {
            strategyPresenter.onRequestPermission(activity, callback, dialogView);
        } else {
            callback.onFinished();
        }
    }

    @Override
    public void onActivityStart(Activity activity, DialogView dialogView) {
        StrategyPresenter strategyPresenter = getStrategy(repository.recoverUpdateData());
        if (strategyPresenter != null) {
            strategyPresenter.onActivityStart(activity, dialogView);
        }
    }

    /**
     * A new presenter handles the stop, which works because its unsubscription goes through the
     * shared APK repository and uses only the activity.
     */
    @Override
    public void onActivityStop(Activity activity) {
        StrategyPresenter strategyPresenter = getStrategy(repository.recoverUpdateData());
        if (strategyPresenter != null) {
            strategyPresenter.onActivityStop(activity);
        }
    }

    /**
     * Maps NEED_UPDATE and BLOCKED to their presenters, each sharing this service's three
     * repositories; anything else, including a null type from an empty or unknown name, is logged
     * and returns null.
     */
    private StrategyPresenter getStrategy(UpdateData updateData) {
        UpdateType updateType = updateData.getUpdateType();
        if (UpdateType.NEED_UPDATE.equals(updateType)) {
            return new NeedUpdateStrategyPresenter(updateData, permissionRepository, apkRepository, messageRepository);
        } else if (UpdateType.BLOCKED.equals(updateType)) {
            return new BlockedStrategyPresenter(updateData, permissionRepository, apkRepository, messageRepository);
        } else {
            Logger.e("No strategy found UpdateType [" + updateType + "]");
            return null;
        }
    }
}
