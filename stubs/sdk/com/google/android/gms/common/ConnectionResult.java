/* Stand-in for Google Play services' ConnectionResult (Play services are not available here): only the SUCCESS status code. */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
