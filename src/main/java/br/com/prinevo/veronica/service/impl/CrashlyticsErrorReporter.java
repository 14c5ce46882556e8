/*
 * Sends errors to Crashlytics, wrapping each description and optional cause in a
 * VeronicaException, but only for non-debuggable builds. Debuggability is read once in the
 * constructor, which also starts Fabric only in that case, so debug builds neither set it up nor
 * report anything.
 */
package br.com.prinevo.veronica.service.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import br.com.prinevo.veronica.exception.VeronicaException;
import br.com.prinevo.veronica.service.ErrorReporter;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsErrorReporter implements ErrorReporter {

    /**
     * Package-private and set only in the constructor; both sendError overloads check it before
     * logging.
     */
    boolean isNotDebuggable;
    public CrashlyticsErrorReporter(Context context) {
        isNotDebuggable = !isDebuggable(context);
        if (isNotDebuggable) {
            Fabric.with(context.getApplicationContext(), new Crashlytics(),new Answers());
        }
    }



    @Override
    public void sendError(String description, Throwable e) {
        if (isNotDebuggable) {
            Crashlytics.logException(new VeronicaException(description, e));
        }
    }


    @Override
    public void sendError(String description) {
        if (isNotDebuggable) {
            Crashlytics.logException(new VeronicaException(description));
        }
    }

    protected boolean isDebuggable(Context context) {
        // Non-zero when the application info carries the debuggable flag.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
