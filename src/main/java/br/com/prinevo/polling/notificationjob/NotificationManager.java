/*
 * Reads the saved polling JSON from preferences once, when constructed, and sendBroadcast turns
 * each of its top-level fields into a string extra on a broadcast. A NotificationManager built
 * before that preference changes still sends the older text.
 */
package br.com.prinevo.polling.notificationjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.prinevo.polling.Polling;
import br.com.prinevo.medescope.repository.PreferencesUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManager {

    private static final String TAG = NotificationManager.class.getSimpleName();
    private String json;
    private Context mContext;
    private String pollingJson;

    public NotificationManager(Context context) {
        this.mContext = context;
        pollingJson = getSavedPollingJson();
    }


    public void sendBroadcast() {
        Intent intent = createIntent(pollingJson);

        mContext.sendBroadcast(intent);
        Polling.getLog().debug(TAG, "POLLING", "Notification broadcast has been sent");
    }

    private Intent createIntent(String json) {
        Intent intent = new Intent();
        intent.setAction("br.com.prinevo.polling.action.message");
        // Setting the package keeps the broadcast inside this application, so only its own
        // receivers for the action get it.
        intent.setPackage(mContext.getPackageName());

        intent.putExtras(fillBundleWithJsonFields(json));

        return intent;
    }

    private Bundle fillBundleWithJsonFields(String json) {
        Bundle bundle = new Bundle();

        try {
            // An empty or malformed stored value throws here, so the intent is still sent, but
            // with an empty bundle.
            final JSONObject jsonObj = new JSONObject(json);
            final Iterator<String> keys = jsonObj.keys();

            while (keys.hasNext()) {
                final String key = keys.next();
                // Nested values are flattened to text: a numeric maxDelay of 30 becomes "30" and
                // the notification object becomes its JSON string.
                bundle.putString(key, jsonObj.get(key).toString());
            }

        } catch (JSONException ex) {
            Polling.getLog().debug(TAG, "Error to parse polling lib json. JSON: " + json, ex);
        }
        return bundle;
    }

    private String getSavedPollingJson() {
        return PreferencesUtils.getStringPreference(mContext, "preferences_polling_json", "");
    }

}
