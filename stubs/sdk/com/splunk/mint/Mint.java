/* Stand-in for Splunk Mint (crash reporting service, not available here): records nothing remote; exceptions and events go to android.util.Log only. */
package com.splunk.mint;

import android.util.Log;

public final class Mint {

    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void logException(Exception exception) {
        Log.w(TAG, "logException (not sent anywhere)", exception);
    }

    public static void logEvent(String eventName, MintLogLevel level, String key, String value) {
        Log.d(TAG, "logEvent (not sent anywhere): " + eventName + " [" + level + "] " + key + "=" + value);
    }
}
