/* Stand-in for Firebase's FirebaseInstanceIdService (told when the push token changes; the service is not available here): a plain Service; the token never changes by itself, a test may call onTokenRefresh. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
