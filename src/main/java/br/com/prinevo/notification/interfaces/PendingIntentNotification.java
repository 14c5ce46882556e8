/*
 * Contract for supplying the PendingIntent a notification should fire.
 */
package br.com.prinevo.notification.interfaces;

import android.app.PendingIntent;

public interface PendingIntentNotification {
    PendingIntent onSettingPendingIntent();
}
