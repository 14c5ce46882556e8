package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.SplashActivity;

/** Job 2's error path with no connection (its own JVM: DynamicHost keeps the first hosts it reads). */
public class NoConnectionTest extends StartCase {

    /** A connection failure comes to the splash as a 503 (BellalioAuthorizationHttpClient): the generic error. */
    @Test
    public void noConnectionShowsAnErrorThatClosesTheApp() {
        // Nothing is expected to listen on port 1 of the loopback, so every request fails to
        // connect.
        pointAt("http://127.0.0.1:1");
        splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        // The dialog appears only after the failed request returns, so the test polls for it.
        waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());

        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.appstore_error_generic_title)));
        // With the error showing, the start must not move on to any other screen.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Confirming the dialog finishes the splash, which closes the app.
        dialog.findViewById(R.id.appstore_alert_positive_button).performClick();
        assertTrue(splash.get().isFinishing());
    }

}
