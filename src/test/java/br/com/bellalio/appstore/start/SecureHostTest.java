package br.com.bellalio.appstore.start;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;

import br.com.bellalio.appstore.R;

/** Jobs 11 and 34: the polling and the heartbeat carry the user's headers, so they go to the secure host. */
public class SecureHostTest extends StartCase {

    @Before
    public void insecureHostDown() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_dynamic_host_insecure), "http://127.0.0.1:1").commit();
    }

    @Test
    public void bootPollsAndSendsTheHeartbeatToTheSecureHost() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));

        waitUntil(() -> backend.count("/imalive/status") > 0 && backend.count("/api/v3/notification/current") > 0);
    }
}
