/*
 * Base for schedulers that keep only a weak reference to their context and hand out the scheduling
 * engine of type Y through baseScheduler(), which each subclass supplies.
 */
package br.com.bellalio.appstore.infrastructure;

import android.content.Context;

import br.com.bellalio.appstore.AppStoreApplication;

import java.lang.ref.WeakReference;

public abstract class BaseScheduler<Y> {

    private WeakReference<Context> contextWeakReference;

    public BaseScheduler(Context context) {
        contextWeakReference = new WeakReference<Context>(context);
    }

    public Context context() {
        // A missing or cleared reference is rebound to the application instance, so callers still
        // get a context after the original one is collected.
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            contextWeakReference = new WeakReference<Context>(AppStoreApplication.getInstance());
        }
        return contextWeakReference.get();
    }

    public abstract Y baseScheduler();
}
