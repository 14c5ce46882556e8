/*
 * Compares the running API level with fixed thresholds and reads a boolean tablet resource. It
 * uses both to adjust activity windows: hiding the title or a title view on API 14 and above,
 * locking tablets to landscape and locking other devices to portrait.
 */
package br.com.prinevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.example.utils.R;

public class VersionUtil {

    public static boolean isAndroid_4() {
        // API level 14 is Android 4.0.
        return isEqualsOrGreaterThan(14);
    }

    public static boolean isAndroid_3() {
        // API level 11 is Android 3.0.
        return isEqualsOrGreaterThan(11);
    }

    public static boolean isAndroid_2() {
        // True for API levels 7 through 10 only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    @Deprecated
    public static boolean isTablet(Activity activity) {
        return activity.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Remove action bar
     */
    public static void removeActionBar(Activity activity) {
        if (isAndroid_4()) {
            // requestWindowFeature must run before the activity calls setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Remove título da activity, caso possuir
     */
    public static void removeTitleBar(Activity activity, int idView) {
        if (isAndroid_4()) {
            // idView must exist in the current layout; otherwise findViewById returns null and
            // this line throws.
            activity.findViewById(idView).setVisibility(View.GONE);
        }
    }

    public static boolean isEqualsOrGreaterThan(int versionCode) {
        return Build.VERSION.SDK_INT >= versionCode;
    }

    public static void configOrientation(Activity activity) {
        if (VersionUtil.isTablet(activity.getApplicationContext())) {
            // Sensor landscape allows either landscape direction, following the device's rotation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
