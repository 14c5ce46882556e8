/*
 * Deletes the entries in the app's file cache directory and clears the WebView cache, including
 * its disk files.
 */
package br.com.prinevo.utils;

import android.content.Context;
import android.webkit.WebView;

public final class CacheUtil {

    public static void clearCacheData(final Context context) {
        IOUtils.clearCacheData(context);
        new WebView(context).clearCache(true);
    }
}
