/*
 * Cancels a posted notification by its id through a context held by a weak reference.
 */
package br.com.bellalio.appstore.shortcut;

import android.app.NotificationManager;
import android.content.Context;

import java.lang.ref.WeakReference;

public class NotificationRepository {

	private WeakReference<Context> contextWrapper;

	public NotificationRepository(Context context) {
		contextWrapper = new WeakReference<Context>(context);
	}

	public void removeInstallNotification(int notificationId) {
		// get() returns null once the context has been collected, and this line then throws
		// NullPointerException.
		NotificationManager notificationManager = (NotificationManager) contextWrapper
				.get().getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancel(notificationId);
	}
}
