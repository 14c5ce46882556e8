/*
 * Receives push messages and passes the JSON payload, the message id and a Firebase flag to
 * NotificationSettings, which parses the payload and acts on its content type. This happens only
 * when the user's news-notification preference allows it. The preference is checked first, so a
 * disabled setting skips all parsing.
 */
package br.com.bellalio.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.notification.NotificationSettings;

public class MessageReceiver extends BroadcastReceiver {

    private static final String TAG = MessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (userWantsToReceiveNotifications(context)) {
            executeTaskPush(context.getApplicationContext(), intent);
        }
    }

    private boolean userWantsToReceiveNotifications(Context context) {
        // Defaults to true, so a user who never changed the setting still receives pushes.
        return PreferencesUtils.getBooleanPreference(context, R.string.appstore_pref_check_receive_notifications_of_news, true);
    }

    private void executeTaskPush(Context context, Intent intent) {
        LogUtil.debug(TAG, "Execute Task Push!");

        String jsonNotification = intent.getStringExtra("notification");
        String notificationId = intent.getStringExtra("id");
        // A missing firebase_push extra counts as false; the flag only changes the log text and is
        // passed on unchanged.
        Boolean firebasePush = intent.getBooleanExtra("firebase_push", false);

        LogUtil.debug(TAG, "Received This NotificationId " + notificationId + (firebasePush ? " From Firebase" : "") + " with this Json Notification " + jsonNotification);

        // A null or empty payload is dropped after logging; the id alone cannot produce a
        // notification.
        if (!TextUtils.isEmpty(jsonNotification)) {
            LogUtil.debug(TAG, "Json Notification is v\u00e1lid!");
            NotificationBean notification = NotificationSettings.parse(jsonNotification);
            NotificationSettings.checkContentType(context, notification, notificationId, firebasePush);
        }

    }
}
