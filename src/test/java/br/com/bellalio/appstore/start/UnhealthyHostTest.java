package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

import br.com.bellalio.appstore.R;

/** Job 12's error path: new hosts that fail the health check are not saved; the app goes on with the old. */
public class UnhealthyHostTest extends StartCase {

    @Test
    public void hostsFailingTheHealthCheckAreNotSaved() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String expiry = app.getString(R.string.pref_key_dynamic_host_expire_date);
        // One second in the past, so the saved hosts count as expired and the splash asks for new
        // ones.
        long expired = System.currentTimeMillis() - 1000;
        prefs.edit().putLong(expiry, expired).commit();
        backend.refuse("/dynamichost/health", 503);

        startSplash(LAUNCHER);
        waitUntil(() -> backend.count("/dynamichost/health") > 0);

        assertTrue(backend.count("/dynamichost/settings") == 1);
        // The expiry is unchanged: the failed health check kept the new hosts from being saved.
        assertTrue(prefs.getLong(expiry, 0) == expired);
        assertTrue(backend.count("/appstore/home") == 1);
    }
}
