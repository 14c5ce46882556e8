/*
 * Entry points that pass activity runs, permission results, activity start and stop, and a
 * context-only fetch to whichever update strategy applies.
 */
package br.com.prinevo.veronica.presenter;

import android.app.Activity;
import android.content.Context;

import br.com.prinevo.veronica.Veronica;
import br.com.prinevo.veronica.view.DialogView;

public interface ExecutorService {

    void execute(Activity activity, Veronica.Callback callback, DialogView view);

    void executePermission(Activity activity, Veronica.Callback callback, DialogView view);

    void onActivityStart(Activity activity, DialogView view);

    void onActivityStop(Activity activity);

    void execute(Context context);
}
