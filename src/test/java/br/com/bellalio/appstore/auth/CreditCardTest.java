/*
 * Drives the credit-card flow in Robolectric. A card is typed on the add screen, refused while its
 * expiry lies in the past and accepted once it lies ahead, then confirmed on the CVV screen, whose
 * result is fed back by hand into the add screen. The first test reaches that flow from the
 * subscription screen. It then expects exactly one credit-card subscription request and an alert,
 * with the subscription screen left open. The second test adds a card directly, marks the number
 * subscribed, and finds the card's last four digits in my account and in the card list, whose
 * footer opens the add screen again.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AddCreditCardActivity;
import br.com.bellalio.appstore.activity.CardVerificationValueActivity;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.PaymentActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionActivity;

/** Jobs 28 (by credit card) and 33: add a card (bad and good expiry), confirm it with the CVV, list and change it. */
public class CreditCardTest extends AuthTestCase {

    /**
     * setText fires the field's TextWatchers just as typing would, and it replaces any text
     * already in the field.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Adds a card on the add screen and confirms it with its CVV; the add screen's result is left to hand on. */
    private void addCard(AddCreditCardActivity add, String number) {
        type(add, R.id.fragCreditCard_edtCardNumber, number);
        // This is the last two digits of the previous year, so a year ending in 31 gives "30".
        // substring(2) assumes a four-digit year.
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1).substring(2);
        type(add, R.id.fragCreditCard_edtCardMonth, "12");
        // December of last year always lies before today, whatever the current month.
        type(add, R.id.fragCreditCard_edtCardYear, lastYear);
        // a card in the past cannot be sent
        assertFalse(add.findViewById(R.id.fragCreditCard_btnConfirmCard).isEnabled());
        // The expiry error is expected on the month field, not on the year field that was just
        // typed.
        assertNotNull(((EditText) add.findViewById(R.id.fragCreditCard_edtCardMonth)).getError());

        // Two years ahead keeps month 12 in the future in any month. Only the year is retyped, so
        // validation runs again with the month still 12.
        type(add, R.id.fragCreditCard_edtCardYear, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2).substring(2));
        assertNull(((EditText) add.findViewById(R.id.fragCreditCard_edtCardMonth)).getError());
        add.findViewById(R.id.fragCreditCard_btnConfirmCard).performClick();
        // The click may start the CVV screen asynchronously. Peeking leaves the intent queued, so
        // the next line still receives it.
        waitUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null);

        // getNext removes the intent from the queue. The same object must be passed back to
        // receiveResult below.
        ShadowActivity.IntentForResult toCvv = shadowOf(add).getNextStartedActivityForResult();
        // Building from the add screen's own intent passes its extras to the CVV screen.
        CardVerificationValueActivity cvv = Robolectric.buildActivity(CardVerificationValueActivity.class, toCvv.intent).setup().get();
        // The two amount views are joined before comparing, so the check does not depend on where
        // the value is split between them.
        assertEquals("29,00", ((TextView) cvv.findViewById(R.id.fragCardVerificationValue_textSubscriptionAmountBig)).getText().toString()
                + ((TextView) cvv.findViewById(R.id.fragCardVerificationValue_textSubscriptionAmountSmall)).getText().toString());
        type(cvv, R.id.fragCardVerificationValue_cvvEditText, "123");
        cvv.findViewById(R.id.fragCardVerificationValue_btnConfirm).performClick();
        waitUntil(cvv::isFinishing);
        // Success here is 200, the app's own code, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(cvv).getResultCode());
        // Separately built activities do not pass results to each other. receiveResult finds the
        // request code by matching this exact intent.
        shadowOf(add).receiveResult(toCvv.intent, 200, shadowOf(cvv).getResultIntent());
        // Once the CVV result arrives, the add screen finishes with 200. addCard leaves that
        // result for its caller to pass on.
        assertTrue(add.isFinishing());
        assertEquals(200, shadowOf(add).getResultCode());
    }

    @Test
    public void subscribingByCardAddsAndConfirmsACardAndTheAnswerIsUnpaid() {
        startedWith("mx", "mx-apps", "apps");
        signedIn("5255987655001");
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity acts as the caller, because startForResult needs an activity to start
        // from.
        SubscriptionActivity.startForResult(details);
        SubscriptionActivity s = next(details, SubscriptionActivity.class).get();
        s.findViewById(R.id.screenSubscription_btnSubscribe).performClick();

        AddCreditCardActivity add = next(s, AddCreditCardActivity.class).get();
        addCard(add, "4111 1111 1111 1111");
        // This hands the add screen's 200 result back to the subscription screen under request
        // code 3541.
        returnResult(s, add, 3541);

        // The dialog must also hold the message view, so a dialog that is showing but not yet
        // filled does not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.appstore_alert_message_text) != null);
        assertEquals(1, backend.count("/appstore/subscription/CREDIT_CARD"));
        assertFalse(s.isFinishing());
    }

    @Test
    public void aSubscriberChangesTheCardFromMyAccount() {
        startedWith("mx", "mx-apps", "apps");
        signedIn("5255987655002");
        // The add screen is opened directly here, with no subscription screen behind it.
        AddCreditCardActivity first = Robolectric.buildActivity(AddCreditCardActivity.class, new Intent(app, AddCreditCardActivity.class)).setup().get();
        addCard(first, "5555 5555 5555 4444");
        backend.subscribe("5255987655002");
        // Signing in again after the backend change means the home screen below starts from the
        // subscribed number's sign-in.
        signedIn("5255987655002");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        home.findViewById(R.id.appstore_screen_home_drawer_my_account).performClick();
        // The my-account section appears asynchronously after the drawer click.
        waitUntil(() -> home.findViewById(R.id.fragMyAccount_textCardNumber) != null);
        assertTrue(((TextView) home.findViewById(R.id.fragMyAccount_textCardNumber)).getText().toString().endsWith("4444"));
        // The lookup is scoped to the card section, so the button found belongs to that section
        // even if its id recurs elsewhere.
        home.findViewById(R.id.fragMyAccount_layoutMyCard).findViewById(R.id.appstore_section_title_button).performClick();

        ShadowActivity.IntentForResult toList = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), toList.intent.getComponent().getClassName());
        PaymentActivity list = Robolectric.buildActivity(PaymentActivity.class, toList.intent).setup().get();
        // Card rows are added asynchronously. Reading the table before it has children would fail
        // the index lookup below.
        waitUntil(() -> ((TableLayout) list.findViewById(R.id.fragMyCreditCard_contentCreditCard)).getChildCount() > 0);
        TableLayout cards = list.findViewById(R.id.fragMyCreditCard_contentCreditCard);
        // the card, then the footer to add another (fewer than four cards)
        assertTrue(((TextView) cards.getChildAt(cards.getChildCount() - 2).findViewById(R.id.compManagerCreditCard_textCardNumber))
                .getText().toString().endsWith("4444"));
        // The footer is found by its tag rather than by position.
        cards.findViewWithTag("footer").performClick();
        assertEquals(AddCreditCardActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
