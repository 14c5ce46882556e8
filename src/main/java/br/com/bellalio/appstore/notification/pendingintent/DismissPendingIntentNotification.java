/*
 * Builds the broadcast PendingIntent that a notification fires when the user dismisses it,
 * carrying the notification bean, its id and the Firebase flag as extras.
 */
package br.com.bellalio.appstore.notification.pendingintent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.notification.interfaces.PendingIntentNotification;
import br.com.bellalio.appstore.model.NotificationBean;

public class DismissPendingIntentNotification implements PendingIntentNotification {

	private final Context mContext;

	private final NotificationBean mNotificationBean;

	private final String mNotificationId;

	private final Boolean firebasePush;

	/**
	 * Holds the values captured when NotificationSettings builds the notification; they are read
	 * only when the PendingIntent is created.
	 */
	public DismissPendingIntentNotification(Context context, NotificationBean bean, String notificationId, Boolean firebasePush) {
		this.mContext = context;
		this.mNotificationBean = bean;
		this.mNotificationId = notificationId;
		this.firebasePush = firebasePush;
	}

	@Override
	public PendingIntent onSettingPendingIntent() {
		final Intent intent = new Intent("br.com.mcare.donwloadlib.action.notification.dismiss");

		// The developerPayload, id and firebase_push keys are the same ones PendingNotification
		// sets for click broadcasts.
		intent.putExtra("developerPayload", mNotificationBean);

		intent.putExtra("id", mNotificationId);

		intent.putExtra("firebase_push", firebasePush);

		// Limits delivery to receivers inside this app's own package.
		intent.setPackage(mContext.getPackageName());

		// Request code 0 and FLAG_ONE_SHOT mean every dismiss intent shares one identity and can
		// fire only once; FLAG_UPDATE_CURRENT gives it this notification's extras.
		return PendingIntent
				.getBroadcast(
						mContext,
						0,
						intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

	}
}
