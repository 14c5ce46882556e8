/* Stand-in for Flurry's FlurryAgent (analytics service, not available here): sends nothing; it only tracks whether it was built and whether a session is open, and writes events to android.util.Log. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * build ignores the API key the Flurry SDK requires and only sets a flag; onStartSession reads it,
 * so a session opens only after build.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean initialized;
    private static boolean sessionActive;
    private static String userId;

    private FlurryAgent() {
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized boolean isSessionActive() {
        return sessionActive;
    }

    public static synchronized void onStartSession(Context context) {
        sessionActive = initialized;
    }

    public static synchronized void onEndSession(Context context) {
        sessionActive = false;
    }

    public static void onPageView() {
        Log.d(TAG, "page view");
    }

    public static void logEvent(String eventName) {
        Log.d(TAG, "event: " + eventName);
    }

    public static void logEvent(String eventName, boolean timed) {
        Log.d(TAG, "event: " + eventName + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.d(TAG, "event: " + eventName + " " + parameters);
    }

    public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        Log.d(TAG, "event: " + eventName + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventName) {
        Log.d(TAG, "end of timed event: " + eventName);
    }

    public static class Builder {

        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Ignores the flag, where the Flurry SDK installs an uncaught-exception handler.
         */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public void build(Context context, String apiKey) {
            synchronized (FlurryAgent.class) {
                initialized = true;
            }
            if (logEnabled) {
                Log.d(TAG, "initialized for user '" + userId + "'");
            }
        }
    }
}
