/*
 * Reports connectivity in two ways. getNetworkType inspects the Wi-Fi and mobile networks directly
 * and labels the link WIFI, 2G, 3G, 4G or UNKNOWN, while the boolean checks look only at the
 * system's active network. Both read ConnectivityManager from the given context. Once a mobile
 * link is up, the labeling path also asks TelephonyManager for the radio technology.
 */
package br.com.prinevo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

    public static final String NETWORK_TYPE_WIFI = "WIFI";

    public static final String NETWORK_TYPE_3G = "3G";

    public static final String NETWORK_TYPE_2G = "2G";

    public static final String NETWORK_TYPE_4G = "4G";

    public static String getNetworkType(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Both networks are fetched up front, and Wi-Fi is tested first, so a device with both up
        // is labeled WIFI.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A link that is still CONNECTING counts the same as CONNECTED here, unlike the boolean
        // checks below, which require isConnected.
        if (wifiNetworkInfo != null && (wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                || wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTING)) {
            return NETWORK_TYPE_WIFI;
        } else if (mobileNetworkInfo != null && (mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                || mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTING)) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);

            // The radio type is queried again for each comparison; EDGE and GPRS map to 2G.
            if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {
                return NETWORK_TYPE_2G;
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP) {
                return NETWORK_TYPE_3G;
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                return NETWORK_TYPE_4G;
            } else {
                return NETWORK_TYPE_UNKNOWN;
            }
        }

        // Reached when neither Wi-Fi nor mobile is connected or connecting.
        return NETWORK_TYPE_UNKNOWN;
    }

    /**
     * True when the active network is connected, whatever its type.
     */
    public static boolean checkConnectivity(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the active, connected network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        return isActiveNetworkOfType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * True when the active, connected network is the mobile (carrier) network.
     */
    public static boolean isMobile(Context context) {
        return isActiveNetworkOfType(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isActiveNetworkOfType(Context context, int type) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // All three conditions must hold, so a Wi-Fi link that is still connecting makes isWifi
        // return false, while getNetworkType would already report WIFI.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == type;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which the callers above treat as no
        // connection.
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }
}
