/*
 * Turns each incoming Firebase push message into a broadcast within this app: the message's data
 * map is serialized to JSON with Gson, each top-level field is copied into a Bundle as a string,
 * and the Bundle becomes the extras of an intent with a fixed action.
 */
package br.com.bellalio.appstore.firebase;

import android.content.Intent;
import android.os.Bundle;

import br.com.prinevo.utils.log.LogUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseNotificationService extends FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){

        Gson gson = new Gson();
        String json = gson.toJson(remoteMessage.getData());


        Intent intent = createIntent(json);
        sendBroadcast(intent);

    }

    private Intent createIntent(String json) {
        Intent intent = new Intent();
        intent.setAction("br.com.bellalio.push.action.push.message");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getApplicationContext().getPackageName());
        intent.putExtras(fillBundleWithJsonFields(json));
        // Added after the data extras, so a data field named firebase_push is overwritten with
        // this Boolean flag.
        intent.putExtra("firebase_push", Boolean.TRUE);
        return intent;
    }

    private Bundle fillBundleWithJsonFields(String json) {
        Bundle bundle = new Bundle();

        try {
            JSONObject rootObject = new JSONObject(json);
            Iterator<String> iterator = rootObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = rootObject.get(key);
                bundle.putString(key, value.toString());
            }

        } catch (JSONException e) {
            LogUtil.debug(TAG, "Error to parse Firebase message json. JSON: " + json, e );
        }

        return bundle;
    }
}
