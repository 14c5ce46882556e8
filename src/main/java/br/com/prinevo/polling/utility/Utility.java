/*
 * Checks connectivity through the ConnectivityManager; a missing service or no active network
 * counts as not connected.
 */
package br.com.prinevo.polling.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Utility {

    private Utility() {
    }

    /**
     * True when the active network is connected (ACCESS_NETWORK_STATE permission).
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when no network is active, so that case returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
