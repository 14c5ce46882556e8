/*
 * Creates a home-screen shortcut for an installed app, using an icon downloaded from a URL.
 * createShortcutFromUrl hands a new instance, holding the context and target package, to
 * AsyncImage as its BitmapListener. AsyncImage then calls back into that instance for the request
 * headers, the icon resizing and the final result. When a non-null bitmap arrives and the shortcut
 * preference is on (default true), addShortcut looks up the app's label and launch activity and
 * broadcasts the launcher's install-shortcut intent.
 */
package br.com.bellalio.appstore.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.repository.webservice.WebServiceHeadersImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutUtils implements BitmapListener
{
	private static final String TAG = ShortcutUtils.class.getSimpleName();

	// install shortcut action
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	private Context mContext;

	private String packageName;

	/**
	 * Private, so instances only come from createShortcutFromUrl, where each download gets its own
	 * listener bound to one package.
	 */
	private ShortcutUtils(Context context, String packageName)
	{
		this.mContext = context;
		this.packageName = packageName;
	}

	public static void createShortcutFromUrl(final Context context, final String url, final String packageName)
	{
		LogUtil.debug(TAG, "createShortcutFromUrl! url[" + url + "], packageName[" + packageName + "]");

		// download icon as installed application icon
		new AsyncImage(new ShortcutUtils(context, packageName)).execute(url);
	}

	/**
	 * Returns the text after the last ':' in the intent's data string, trimmed; for
	 * "package:com.example.app" this gives "com.example.app", and a string with no ':' is returned
	 * whole.
	 */
	public static String getPackageName(Intent intent)
	{
		String data = intent.getDataString();

		String[] parts = data.split(":");
		String packageName = parts[parts.length - 1].trim();
		return packageName;
	}

	/**
	 * Scans every installed package and matches the name ignoring case; returns the label of the
	 * first match, or null when the package is not installed.
	 */
	private static String getAppName(PackageManager pm, String packageName)
	{
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		for (PackageInfo info : packages)
		{
			String systemPackageName = info.packageName;

			if (systemPackageName.equalsIgnoreCase(packageName))
			{
				LogUtil.debug(TAG, "getAppName - systemPackageName[" + systemPackageName + "], actionPackageName[" + packageName + "]");

				return info.applicationInfo.loadLabel(pm).toString();
			}
		}

		return null;
	}

	/**
	 * Yields the class name of the package's launcher component, or null when the package declares
	 * no launch intent.
	 */
	private static String getAppMainActivity(PackageManager pm, String packageName)
	{
		Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
		if (launchIntent != null)
		{
			return launchIntent.getComponent().getClassName();
		}

		return null;
	}

	private static void addShortcut(Context context, String packageName, Bitmap bitmap)
	{
		PackageManager pm = context.getPackageManager();

		String appName = getAppName(pm, packageName);
		String mainActivity = getAppMainActivity(pm, packageName);

		LogUtil.debug(TAG, "addShortcut - appName[" + appName + "]");

		// A shortcut needs both a label and an activity to start, so an uninstalled or
		// non-launchable package is skipped here.
		if (appName == null || appName.isEmpty() || TextUtils.isEmpty(mainActivity))
		{
			LogUtil.debug(TAG, "addShortcut - Shortcut will not be installed... AppName[" + appName + "]");
			return;
		}

		if (bitmap == null)
		{
			LogUtil.debug(TAG, "addShortcut - Shortcut will not be installed... bitmap[null]");
		}

		Intent shortcutIntent = new Intent();
		// An explicit component makes the shortcut open exactly the app's main activity, and
		// NEW_TASK lets it start in its own task.
		shortcutIntent.setClassName(packageName, mainActivity);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent intent = new Intent();

		// this tells the receiver (launcher) to install a shortcut for an app
		intent.setAction(ACTION_INSTALL_SHORTCUT);

		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

		// This is a fire-and-forget broadcast; whether a shortcut appears depends on a launcher
		// receiving this action.
		context.sendBroadcast(intent);

		LogUtil.debug(TAG, "addShortcut - installing shortcut...");
	}

	@Override
	public void onPrepareLoad()
	{
		LogUtil.debug(TAG, "starting download shortcut...");
	}

	@Override
	public Map<String, String> onLoadRequestHeaders()
	{
		// A fresh map is built on each call, filled with the auth headers loaded for this context.
		WebServiceHeadersImpl headers = new WebServiceHeadersImpl(mContext);

		Map<String, String> headersMap = new HashMap<String, String>();
		headersMap.putAll(headers.loadAuthHeaders());

		return headersMap;
	}

	@Override
	public Bitmap onBitmapTransform(Bitmap bitmap)
	{
		// The icon becomes a square of 48 density-independent pixels, truncated to int; at density
		// 1.5 that is 72x72 px, and the aspect ratio is not kept.
		float density = mContext.getResources().getDisplayMetrics().density;
		int width = (int) (48 * density);
		int height = width;

		LogUtil.debug(TAG, "onBitmapTransform! originalWidth[" + bitmap.getWidth() + "], originalHeight[" + bitmap.getHeight() + "], width[" + width + "], height[" + height + "]");

		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		// A null bitmap creates no shortcut.
		if (bitmap != null)
		{
			if (PreferencesUtils.getBooleanPreference(mContext, R.string.appstore_pref_check_create_shortcut, true))
			{
				addShortcut(mContext, packageName, bitmap);
			}
		}
	}

	@Override
	public void onBitmapFailed()
	{
		LogUtil.debug(TAG, "image download error!");
	}
}
