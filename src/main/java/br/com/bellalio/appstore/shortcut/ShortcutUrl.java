/*
 * Builds the URL of a package's shortcut image from a dynamically resolved secure host, a
 * context-path resource and a screen-density bucket. It also copies header maps onto
 * HttpURLConnection requests, as AsyncImage uses.
 */
package br.com.bellalio.appstore.shortcut;

import android.content.Context;
import android.util.DisplayMetrics;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;

import java.net.HttpURLConnection;
import java.util.Map;

public class ShortcutUrl {

    private static final String TAG = ShortcutUrl.class.getSimpleName();

    /**
     * The URL is the secure host, then the appstore context, then the shortcut path formatted
     * with the package and a density bucket.
     */
    public static String get(final Context context, String mediaPackage) {

        // The host, the context path and the formatted path resource are joined with no separator
        // added, so any slashes must already be in those values.
        String shorcutUrl = getHttpServer(context)
                + getServerContextAppstore(context)
                + context.getString(R.string.server_comp_media_shortcut,
                mediaPackage,
                getDensity(context)
        );

        return shorcutUrl;
    }

    private static String getHttpServer(final Context context) {
        return DynamicHost.with(context).getSecureUrl();
    }

    private static String getServerContextAppstore(final Context context) {
        return context.getResources().getString(R.string.server_context_appstore);
    }

    public static String getDensity(final Context context) {
        String density = "hdpi";

        // Only exact bucket values match: for example, 420 dpi lies between xhigh (320) and xxhigh
        // (480) but falls to the default and yields "hdpi", not the nearest bucket.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;

        switch (dpi) {

            case DisplayMetrics.DENSITY_LOW:
                density = "ldpi";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                density = "mdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                density = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                density = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                density = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "xxxhdpi";
                break;

            default:
                density = "hdpi";
        }

        return density;
    }

    public static void setHeaders(HttpURLConnection httpConn, Map<String, String> headersMap) {
        // A null connection or map leaves the request unchanged; this must run before connect,
        // since request properties cannot be set on a connected request.
        if (httpConn != null && headersMap != null) {
            for (String key : headersMap.keySet()) {
                String value = headersMap.get(key);
                LogUtil.debug(TAG, "---- REQUEST headers: [" + key + "] : " + value);
                // setRequestProperty replaces any value already set for the same key.
                httpConn.setRequestProperty(key, value);
            }
        }
    }
}
