/* Stand-in for ExoPlayer 2's Util (helpers of the ExoPlayer video library, not available here): only getUserAgent. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /** "applicationName/versionName (Linux;Android release) ExoPlayerStandIn". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "?";
        }
        // The library appends ExoPlayerLib/version, not this suffix.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerStandIn";
    }
}
