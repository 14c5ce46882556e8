/*
 * Checks cancelling a subscription from "my account" in two ways. myAccount saves a frontend
 * choice, subscribes the user on the backend, signs them in, opens HomeActivity and taps my
 * account. Tapping cancel there starts CancelSubscriptionActivity for a result. In the server path
 * the cancel screen finishes with a result that closes home, and a second cancel shows the
 * server's "nothing to cancel" message. In the SMS path a configured SMS setting makes the action
 * open an sms: intent and make no subscription request.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.CancelSubscriptionActivity;
import br.com.bellalio.appstore.activity.HomeActivity;

/** Job 32: cancel the subscription from my account, by the server or by SMS. */
public class CancelSubscriptionTest extends AuthTestCase {

    /**
     * Clears the SMS setting after each test, so the server path is the default for the next test.
     */
    @After
    public void plainSettings() {
        backend.configure("smsSubscription", null);
    }

    /** My account of a subscribed user, the cancel button tapped: the cancel screen. */
    private CancelSubscriptionActivity cancelScreen(HomeActivity home) {
        home.findViewById(R.id.fragMyAccount_btnCancelSubscription).performClick();
        // next fails unless the screen started for a result is CancelSubscriptionActivity, and
        // builds it from that same intent.
        return next(home, CancelSubscriptionActivity.class).get();
    }

    private HomeActivity myAccount(String msisdn) {
        startedWith("br", "br-apps", "apps");
        backend.subscribe(msisdn);
        signedIn(msisdn);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        home.findViewById(R.id.appstore_screen_home_drawer_my_account).performClick();
        // The my-account fragment appears after the drawer click, so the test waits for its cancel
        // button.
        waitUntil(() -> home.findViewById(R.id.fragMyAccount_btnCancelSubscription) != null);
        return home;
    }

    @Test
    public void theServerCancelsAndMyAccountCloses() {
        HomeActivity home = myAccount("5511987654001");
        home.findViewById(R.id.fragMyAccount_btnCancelSubscription).performClick();
        // The intent is kept here, not built through next, so it can be handed back to home and
        // used to build a second cancel screen.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        CancelSubscriptionActivity cancel = Robolectric.buildActivity(CancelSubscriptionActivity.class, started.intent).setup().get();
        cancel.findViewById(R.id.fragCancelSubscription_btnAction).performClick();
        waitUntil(cancel::isFinishing);
        // The cancel screen finishes with result code 1111, which is fed back to home on the next
        // line.
        assertEquals(1111, shadowOf(cancel).getResultCode());

        // receiveResult matches the intent home started for a result, so home's result handler
        // runs and finishes it.
        shadowOf(home).receiveResult(started.intent, 1111, null);
        assertTrue(home.isFinishing());

        // the same screen again: the server has nothing left to cancel and says so
        CancelSubscriptionActivity again = Robolectric.buildActivity(CancelSubscriptionActivity.class, started.intent).setup().get();
        // The subscription was already cancelled on the server by the first screen, so this second
        // request has nothing left to cancel.
        again.findViewById(R.id.fragCancelSubscription_btnAction).performClick();
        // The wait covers showing and the message view, since the dialog can exist before its
        // content is inflated.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.appstore_alert_message_text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("There is no subscription to cancel.", ((TextView) d.findViewById(R.id.appstore_alert_message_text)).getText().toString());
        // On this error the cancel screen stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void bySmsOpensTheMessagingAppWithTheCommand() {
        // Sets the number 28000, the command "SAIR" and cancellation by SMS enabled for this test.
        backend.configure("smsSubscription", "{\"la\": 28000, \"command\": \"SAIR\", \"smsCancellationEnabled\": true}");
        CancelSubscriptionActivity cancel = cancelScreen(myAccount("5511987654002"));
        // Counts subscription requests before the tap, so the last assertion shows that the SMS
        // path adds none.
        int asked = backend.count("/appstore/subscription");
        cancel.findViewById(R.id.fragCancelSubscription_btnAction).performClick();
        Intent sms = shadowOf(cancel).getNextStartedActivity();
        // The sms: URI is built from the configured number, and the command is passed as the
        // message body.
        assertEquals("sms:28000", sms.getDataString());
        assertEquals("SAIR", sms.getStringExtra("sms_body"));
        assertEquals(asked, backend.count("/appstore/subscription"));
    }
}
