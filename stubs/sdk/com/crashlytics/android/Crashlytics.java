/* Stand-in for Crashlytics (crash reporting service, not available here): records nothing remote; logged exceptions go to android.util.Log only. */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException (not sent anywhere)", throwable);
    }

    public static class Builder {

        /**
         * The core settings are ignored here; the real Builder applies them.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
