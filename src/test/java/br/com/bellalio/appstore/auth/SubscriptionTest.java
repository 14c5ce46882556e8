/*
 * Opens the subscription screen for a result from a plain Activity and checks two groups. For
 * group br the screen shows the price and a trial label, and subscribe plus the confirming dialog
 * sends one carrier-billing request. An unsubscribed number then gets the generic error alert with
 * the screen left open. A subscribed number finishes with result 10 and starts the success screen,
 * whose confirm button closes it. For group mx the button reads "Subscribe" and opens the card
 * screen.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AddCreditCardActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionSuccessActivity;

/** Jobs 28 and 30: native subscription by carrier billing or credit card, and the success screen. */
public class SubscriptionTest extends AuthTestCase {

    private SubscriptionActivity open() {
        // A plain Activity acts as the caller, because startForResult needs an activity to start
        // from.
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptionActivity.startForResult(details);
        return next(details, SubscriptionActivity.class).get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * This presses the positive button on whatever dialog is latest, so call it only while the
     * confirming dialog is showing.
     */
    private static Dialog confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.appstore_alert_positive_button).performClick();
        return d;
    }

    @Test
    public void carrierBillingIsAskedForAndTheAnswerIsUnpaid() {
        startedWith("br", "br-apps", "apps");
        signedIn("5511987651001");
        SubscriptionActivity s = open();
        assertEquals("R$ 4,99", text(s.getWindow().getDecorView(), R.id.screenSubscription_textPrice));
        assertEquals("Try it free", text(s.getWindow().getDecorView(), R.id.screenSubscription_btnSubscribe));

        // Requests are counted before the click, so any made earlier do not affect the +1 check.
        int asked = backend.count("/appstore/subscription/CARRIER_BILLING");
        s.findViewById(R.id.screenSubscription_btnSubscribe).performClick();
        confirmDialog();   // double opt-in (group br)
        // The confirming dialog may still be the latest one, so the wait also requires the alert's
        // message view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.appstore_alert_message_text) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asked + 1, backend.count("/appstore/subscription/CARRIER_BILLING"));
        assertEquals(app.getString(R.string.appstore_error_generic_message), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.appstore_alert_message_text));
        assertFalse(s.isFinishing());
    }

    @Test
    public void aSubscribedUserReachesTheSuccessScreen() {
        startedWith("br", "br-apps", "apps");
        signedIn("5511987651002");
        backend.subscribe("5511987651002");
        SubscriptionActivity s = open();
        s.findViewById(R.id.screenSubscription_btnSubscribe).performClick();
        confirmDialog();
        waitUntil(s::isFinishing);

        assertEquals(10, shadowOf(s).getResultCode());
        ActivityController<SubscriptionSuccessActivity> success = Robolectric.buildActivity(SubscriptionSuccessActivity.class,
                shadowOf(s).getNextStartedActivity()).setup();
        assertTrue(text(success.get().getWindow().getDecorView(), R.id.appstore_subscription_success_footer).length() > 0);
        success.get().findViewById(R.id.appstore_subscription_success_card_button_confirm).performClick();
        assertTrue(success.get().isFinishing());
    }

    @Test
    public void creditCardFrontendGoesToTheCardScreen() {
        startedWith("mx", "mx-apps", "apps");
        signedIn("5255987651003");
        SubscriptionActivity s = open();
        // this plan has a trial period of 0 days: no trial
        assertEquals("Subscribe", text(s.getWindow().getDecorView(), R.id.screenSubscription_btnSubscribe));
        s.findViewById(R.id.screenSubscription_btnSubscribe).performClick();
        next(s, AddCreditCardActivity.class);
    }
}
