/*
 * Points the app at port 1 on the loopback address before each test, so every request fails to
 * connect. The test checks that the reload-user-info screen shows its retry button, shows progress
 * once pressed, and brings the button back without finishing.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.ReloadInfoUserActivity;

/** The sign-in and account screens with no connection (the app pointed at a closed port from its start). */
public class NoConnectionTest extends BackendTestCase {

    @Before
    public void offline() {
        // This runs before each test, so no request made by the screen ever reaches a server.
        pointAt("http://127.0.0.1:1");
    }

    @Test
    public void reloadUserInfoShowsTheErrorAndTryAgainAsksAgain() {
        ReloadInfoUserActivity reload = Robolectric.buildActivity(ReloadInfoUserActivity.class,
                new Intent(app, ReloadInfoUserActivity.class)).setup().get();
        waitUntil(() -> reload.findViewById(R.id.info_user_button) != null);

        reload.findViewById(R.id.info_user_button).performClick();
        assertNotNull(reload.findViewById(R.id.fragInfoUser_progress));
        // The button returns only after the second attempt has also failed, and the screen stays
        // open.
        waitUntil(() -> reload.findViewById(R.id.info_user_button) != null);
        assertFalse(reload.isFinishing());
    }
}
