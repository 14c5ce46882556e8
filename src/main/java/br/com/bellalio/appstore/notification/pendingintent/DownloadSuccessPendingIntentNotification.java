/*
 * Supplies a broadcast PendingIntent, sent only to this app's package, that reports a click on a
 * successful download notification along with the downloaded file's path.
 */
package br.com.bellalio.appstore.notification.pendingintent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.notification.interfaces.PendingIntentNotification;

public class DownloadSuccessPendingIntentNotification implements
		PendingIntentNotification {
	
	/**
	 * The action and the extra key are public, so a receiver can register for the action and read
	 * the path back under the same key.
	 */
	public static final String DOWNLOAD_NOTIFICATION_SUCCESS_CLICK = "br.com.bellalio.appstore.DOWNLOAD_NOTIFICATION_SUCCESS_CLICK";
	public static final String DOWNLOAD_NOTIFICATION_SUCCESS_CLICK_FILE_PATH_KEY = "DOWNLOAD_NOTIFICATION_SUCCESS_CLICK_FILE_PATH_KEY";

	private final Context mContext;

	private final int mRequestCode;

	private final String mPathDirectory;

	public DownloadSuccessPendingIntentNotification(Context context,
			String pathDirectory, int reqCode) {

		mContext = context;

		mPathDirectory = pathDirectory;

		mRequestCode = reqCode;
	}

	@Override
	public PendingIntent onSettingPendingIntent() {

		final Intent intent = new Intent(DOWNLOAD_NOTIFICATION_SUCCESS_CLICK);

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("notification", 1);

		intent.setPackage(mContext.getPackageName());
		
		intent.putExtra(DOWNLOAD_NOTIFICATION_SUCCESS_CLICK_FILE_PATH_KEY, mPathDirectory);
		
		// Callers pass distinct request codes to keep one PendingIntent per download; a repeated
		// code updates the existing one with the new path.
		return PendingIntent.getBroadcast(mContext, mRequestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
