/* Stand-in for Fabric Answers (analytics service, not available here): sends nothing; logged events are written to android.util.Log. */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    /**
     * The instance that was passed to Fabric.with, or null when Fabric has not been started with
     * one (as with the real service).
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    private void record(Object event) {
        Log.d(TAG, "event (not sent anywhere): " + event);
    }
}
