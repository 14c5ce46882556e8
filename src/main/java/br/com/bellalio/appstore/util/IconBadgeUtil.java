package br.com.bellalio.appstore.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.utils.log.LogUtil;

/**
 * Shows a number on the app's launcher icon, for the launchers that listen to the common badge
 * broadcast. Launchers that do not listen simply ignore it.
 */
public final class IconBadgeUtil {

    private static final String TAG = IconBadgeUtil.class.getSimpleName();

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String EXTRA_BADGE_COUNT = "badge_count";
    private static final String EXTRA_BADGE_PACKAGE_NAME = "badge_count_package_name";
    private static final String EXTRA_BADGE_CLASS_NAME = "badge_count_class_name";

    private IconBadgeUtil() {
    }

    /**
     * Sets the badge count; 0 removes the badge.
     */
    public static void setBadge(Context context, int count) {
        // The badge is keyed by the activity shown on the launcher icon. Without a launch activity
        // there is nothing to badge, so nothing is sent.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcherComponent = launchIntent != null ? launchIntent.getComponent() : null;
        if (launcherComponent == null) {
            LogUtil.debug(TAG, "No launcher activity, badge not set.");
            return;
        }

        Intent badgeIntent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts become 0, so -3 removes the badge instead of showing a negative number.
        badgeIntent.putExtra(EXTRA_BADGE_COUNT, Math.max(count, 0));
        badgeIntent.putExtra(EXTRA_BADGE_PACKAGE_NAME, launcherComponent.getPackageName());
        badgeIntent.putExtra(EXTRA_BADGE_CLASS_NAME, launcherComponent.getClassName());
        context.sendBroadcast(badgeIntent);
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
