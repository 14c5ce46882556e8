/* Stand-in for Google Play services' GooglePlayServicesUtil (Play services are not available here): always answers that Play services are available, since the stand-ins for the Firebase services are. */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Fixed SUCCESS; the library checks the device.
        return ConnectionResult.SUCCESS;
    }
}
