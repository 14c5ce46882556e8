/*
 * Base for update strategies: each subclass handles the first run, the result of a permission
 * request and a context-only fetch, and all share the permission repository given at construction.
 * The start and stop hooks do nothing by default, so a strategy overrides them only when it needs
 * to react to the activity lifecycle.
 */
package br.com.prinevo.veronica.presenter;

import android.app.Activity;
import android.content.Context;

import br.com.prinevo.veronica.Veronica;
import br.com.prinevo.veronica.repository.PermissionRepository;
import br.com.prinevo.veronica.view.DialogView;

public abstract class StrategyPresenter {
    protected PermissionRepository permissionRepository;

    public StrategyPresenter(PermissionRepository permissionRepository) {
        this.permissionRepository = permissionRepository;
    }

    public abstract void run(Activity activity, Veronica.Callback callback, DialogView dialogView);

    public abstract void onRequestPermission(Activity activity, Veronica.Callback callback, DialogView dialogView);

    public void onActivityStart(Activity activity, DialogView dialogView){}

    public void onActivityStop(Activity activity){}

    public abstract void fetch(Context context);
}
