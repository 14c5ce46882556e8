/* Stand-in for Fabric Answers (analytics service, not available here): sends nothing; logged events are written to android.util.Log and kept in memory (getLoggedEvents) for tests. */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    private final List<Object> loggedEvents = new ArrayList<Object>();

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

    /** The events logged on this instance, oldest first. */
    public synchronized List<Object> getLoggedEvents() {
        return new ArrayList<Object>(loggedEvents);
    }

    private synchronized void record(Object event) {
        Log.d(TAG, "event (not sent anywhere): " + event);
        loggedEvents.add(event);
    }
}
