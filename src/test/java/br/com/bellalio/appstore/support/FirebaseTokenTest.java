/*
 * Checks that a refreshed push token is posted to /firebase/register once when that succeeds, and
 * posted again after a refused try. A refresh is triggered by calling onTokenRefresh on a set-up
 * FirebaseTokenService. Success is read from the firebase_bean preference holding "sent":true.
 * Counts are taken relative to requests the backend had already logged.
 */
package br.com.bellalio.appstore.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.firebase.FirebaseTokenService;

/** Job 48: the push token is registered once, and registered again after a failed try. */
public class FirebaseTokenTest extends BackendTestCase {

    private static final String REGISTER = "/firebase/register";

    private void tokenRefreshed() {
        Robolectric.setupService(FirebaseTokenService.class).onTokenRefresh();
    }

    private boolean sent() {
        // The bean is kept as JSON text, so a substring test is enough; a missing preference reads
        // as empty and gives false.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("firebase_bean", "").contains("\"sent\":true");
    }

    @Test
    public void tokenIsRegisteredOnce() {
        int before = backend.count(REGISTER);
        tokenRefreshed();
        waitUntil(this::sent);
        assertEquals(before + 1, backend.count(REGISTER));
        assertTrue(backend.received(REGISTER).get(before).contains("\"firebaseRegistrationId\":\"stand-in-token:"));

        tokenRefreshed();
        // Runs pending main-thread work, so any second post would already be logged when the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent());
        assertEquals(before + 1, backend.count(REGISTER));
    }

    @Test
    public void failedRegistrationIsRetried() {
        int before = backend.count(REGISTER);
        backend.refuse(REGISTER, 503);
        tokenRefreshed();
        waitUntil(() -> backend.count(REGISTER) == before + 1);
        // Status 0 ends the refusal, so the next refresh can succeed.
        backend.refuse(REGISTER, 0);

        tokenRefreshed();
        waitUntil(this::sent);
        assertEquals(before + 2, backend.count(REGISTER));
    }
}
