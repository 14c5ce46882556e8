/*
 * Checks that the start renews a dynamic host whose saved expiry has passed. It sets the expiry
 * one second in the past, launches the splash and waits until a saved expiry lies after the
 * current time. It then checks the backend saw exactly one settings fetch and at least one health
 * check.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

import br.com.bellalio.appstore.R;

/** Job 12: expired hosts are fetched again, health-checked and saved with their time to live. */
public class DynamicHostTest extends StartCase {

    @Test
    public void anExpiredHostIsRenewedAtTheStart() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String expiry = app.getString(R.string.pref_key_dynamic_host_expire_date);
        prefs.edit().putLong(expiry, System.currentTimeMillis() - 1000).commit();

        startSplash(LAUNCHER);
        waitUntil(() -> prefs.getLong(expiry, 0) > System.currentTimeMillis());

        assertTrue(backend.count("/dynamichost/settings") == 1);
        assertTrue(backend.count("/dynamichost/health") >= 1);
        // The new expiry lies at most 86400000 ms, that is 24 hours, after now.
        assertTrue(prefs.getLong(expiry, 0) <= System.currentTimeMillis() + 86400000L);
    }
}
