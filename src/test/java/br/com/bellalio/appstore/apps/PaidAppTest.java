/*
 * Checks the gate on paid downloads from the details screen. Each test signs a user in, opens a
 * paid app's details, waits for the Download label and taps it. The next started screen must be
 * SubscriptionActivity. The backend's count of tracked-download requests separates the cases: none
 * for a user never subscribed, one for a user whose subscription was deleted on the server after
 * sign-in.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionActivity;

/** Job 16's gate: a paid app is downloaded by a subscribed user only. */
public class PaidAppTest extends BackendTestCase {

    /**
     * Assigned by tapDownloadOn, so each test must call it before close runs.
     */
    private ActivityController<MediaDetailsActivity> controller;

    @Before
    public void phone() {
        Apps.phoneReadyToInstall();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void tapDownloadOn(String id) {
        controller = MediaDetailsTest.open(app, id);
        Button button = controller.get().findViewById(R.id.appstore_screen_media_details_action);
        waitUntil(() -> button.getText().toString().equals(app.getString(R.string.appstore_button_textDownload)));
        button.performClick();
    }

    private String waitForNextScreen() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Returns only the class name of the started screen, taking it off the queue.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void anUnsubscribedUserIsSentToSubscription() {
        Apps.signedIn(backend.url(), "5511900000101");
        tapDownloadOn("1001");
        assertEquals(SubscriptionActivity.class.getName(), waitForNextScreen());
        // Zero tracked requests: the redirect happens without any download request reaching the
        // backend.
        assertEquals(0, backend.count("/appstore/download/tracked/1001"));
    }

    @Test
    public void aDownloadTheServerRefusesSendsToSubscription() {
        backend.subscribe("5511900000102");
        Apps.signedIn(backend.url(), "5511900000102");
        // the subscription ends elsewhere; the phone still holds the subscribed home
        Apps.call("DELETE", backend.url() + "/appstore/subscription", "5511900000102");
        // The tap happens with the server subscription already deleted.
        tapDownloadOn("1002");
        assertEquals(SubscriptionActivity.class.getName(), waitForNextScreen());
        // Here the request reaches the backend once and the user is still sent to subscription.
        assertEquals(1, backend.count("/appstore/download/tracked/1002"));
        // No download was enqueued after the server's answer.
        assertEquals(null, Apps.lastDownload());
    }
}
