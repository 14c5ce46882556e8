/* Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (push delivery; the service is not available here): a plain Service; nothing arrives by itself, a test delivers a message by calling onMessageReceived on the service it creates. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
