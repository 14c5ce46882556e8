/*
 * Requests a pinned launcher shortcut to the given activity, gated by a boolean preference that
 * defaults to true and by the device not being preloaded. Once the request is made, the preference
 * is set to false whether or not the launcher accepted the pin, so later calls do nothing while it
 * stays false. Helpers that build a legacy uninstall-shortcut broadcast intent also live here.
 */
package br.com.bellalio.appstore.shortcut;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;

public class ShortcutCreator {

	private static final String TAG = ShortcutCreator.class.getSimpleName();

	private Context mContext;
	private Class mActivityClass;

	public ShortcutCreator(Context context, Class activityClass) {
		this.mContext = context;
		this.mActivityClass = activityClass;
	}
	
	public void addShortcutIcon() {
		// If the check throws any exception, it counts as "do not create".
		if (willCreateShortcut(mContext)) {
			installShortcut(mContext, mActivityClass);
			// Runs even when requestPinShortcut returned false, so a declined or unsupported pin
			// is never retried.
			dontCreateShortcut(mContext);
		}
	}

	private static void installShortcut(Context context, Class activityClass) {
		LogUtil.debug(TAG, "INSTALL SHORTCUT", "Creating pinned shortcut......");

		IconCompat iconCompat =
				IconCompat.createWithResource(context, R.mipmap.appstore_ic_launcher);
		Intent intent = new Intent(context, activityClass);
		intent.setAction(Intent.ACTION_MAIN);

		// The fixed id "shortcut" means every request made here refers to the same shortcut.
		ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "shortcut")
				.setShortLabel(context.getString(R.string.launcher_app_name))
				.setLongLabel((context.getString(R.string.launcher_app_name)))
				.setIcon(iconCompat)
				.setIntent(intent)
				.build();

		// Returns false when the launcher does not support pinned shortcuts; the null callback
		// means the app is not told whether the user confirmed.
		if (ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)) {
			LogUtil.debug(TAG, "INSTALL SHORTCUT", "Pinned shortcut created..");
		} else {
			LogUtil.debug(TAG, "INSTALL SHORTCUT", "Pinned shortcut not created..");
		}
	}

	/**
	 * Builds, without sending, a broadcast intent that carries the shortcut's target intent, name
	 * and icon in the legacy shortcut extras under the launcher uninstall action.
	 */
	private static Intent uninstallShortcut(Context context, Class activityClass) {
		Intent uninstallShortcut = new Intent();
		uninstallShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutOpenApp(context, activityClass))
				 .putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.launcher_app_name))
				 .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.mipmap.appstore_ic_launcher))
				 .setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

		return uninstallShortcut;
	}

	private static Intent shortcutOpenApp(Context context, Class activityClass) {
		Intent shortcutOpenApp = new Intent(context, activityClass);
		shortcutOpenApp.setAction(Intent.ACTION_MAIN);
		return shortcutOpenApp;
	}

	private static boolean willCreateShortcut(Context context) {
		try {
			// Preloaded devices never get the shortcut; the preference is read only when the
			// device check returns false.
			return !DeviceData.isPreloaded(context) && shouldInstallShortcut(context);
		} catch (Exception e) {
			LogUtil.debug(TAG, "Problemas ao checar se cria ou nao shortcut");
		}
		return false;
	}

    private static boolean shouldInstallShortcut(Context context) {
        // Defaults to true, so the first check after a fresh install allows the shortcut.
        return PreferencesUtils.getBooleanPreference(context, R.string.appstore_pref_createShortcut, true);
    }

    private static void dontCreateShortcut(Context context) {
        PreferencesUtils.savePreference(context, R.string.appstore_pref_createShortcut, false);
    }
}
