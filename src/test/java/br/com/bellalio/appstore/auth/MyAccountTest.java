/*
 * Opens my account from the home drawer for numbers the backend marks pending or subscribed, and
 * checks what the screen shows. For a pending plan the renew button is shown: the first renew is
 * refused while unpaid, and once the backend marks the number subscribed a second renew succeeds
 * and the button goes. A subscription_config setting hides renew, shows recharge and sends the
 * browser to the configured URL, with {base} replaced by the backend address. The Facebook button
 * follows the SDK's current token, and pressing it signs out and finishes the screen.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;

/** Job 31: my account (plan, renew, recharge link, Facebook through its stand-in), reached from the home drawer. */
public class MyAccountTest extends AuthTestCase {

    @After
    public void signedOutOfFacebook() {
        // The token and the config are cleared after each test, so no later test inherits a
        // Facebook sign-in or a recharge setup.
        AccessToken.setCurrentAccessToken(null);
        backend.configure("subscription_config", null);
    }

    private HomeActivity myAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        home.findViewById(R.id.appstore_screen_home_drawer_my_account).performClick();
        // The account section loads after the click, and the plan text marks that it is ready.
        waitUntil(() -> home.findViewById(R.id.fragMyAccount_textMyPlan) != null);
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String dialogAfterRenew(HomeActivity home) {
        // The current latest dialog is kept so the wait below passes only on a dialog opened by
        // this click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.fragMyAccount_btnRenew).performClick();
        // ProgressDialog extends AlertDialog. Without the instanceof check, a spinner shown during
        // the request would be taken for the answer.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        // Pending main-thread tasks are run before the dialog's message is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pendingPlanIsRenewedOnceTheUserPays() {
        startedWith("br", "br-apps", "apps");
        backend.pending("5511987653001");
        signedIn("5511987653001");
        HomeActivity home = myAccount();
        assertEquals("Your last payment is pending: renew to keep your plan.", text(home, R.id.fragMyAccount_textMyPlan));
        // "5511987653001" is shown as country 55, area 11 and the remaining nine digits split five
        // and four.
        assertEquals("+55 (11) 98765-3001", text(home, R.id.fragMyAccount_textUserName));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragMyAccount_btnRenew).getVisibility());

        // still unpaid: the server refuses the renewal
        assertEquals(app.getString(R.string.appstore_myAccount_dialogMessageFail), dialogAfterRenew(home));

        backend.subscribe("5511987653001");
        // The helper takes its own snapshot, so here the failure dialog from the previous renew is
        // the one it waits past.
        assertEquals(app.getString(R.string.appstore_myAccount_dialogMessageSucess), dialogAfterRenew(home));
        assertEquals(View.GONE, home.findViewById(R.id.fragMyAccount_btnRenew).getVisibility());
    }

    @Test
    public void rechargeLinkOpensTheOperatorsPage() {
        // {base} is a placeholder that the app replaces with the backend address, as the URL check
        // at the end shows.
        backend.configure("subscription_config", "{\"hide_renew_btn\": true, \"show_recharge_btn\": true,"
                + " \"recharge_url\": \"{base}/pages/recharge\"}");
        startedWith("br", "br-apps", "apps");
        backend.pending("5511987653002");
        signedIn("5511987653002");
        HomeActivity home = myAccount();
        // Although the plan is pending, the config's hide_renew_btn keeps the renew button hidden.
        assertEquals(View.GONE, home.findViewById(R.id.fragMyAccount_btnRenew).getVisibility());
        home.findViewById(R.id.fragMyAccount_btnRecharge).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.url() + "/pages/recharge", browser.getDataString());
    }

    @Test
    public void facebookProfileOfASubscriber() {
        startedWith("br", "br-apps", "apps");
        backend.subscribe("5511987653003");
        signedIn("5511987653003");
        HomeActivity home = myAccount();
        assertEquals(app.getString(R.string.appstore_drawerMenu_textFacebook), text(home, R.id.drawer_facebook_action_button));

        // signed in with Facebook (the SDK's token): the button signs out and the screen starts again
        AccessToken.setCurrentAccessToken(new AccessToken("t", "app", "fb-1", null));
        // A new home activity is built so the button is set up with the token now present.
        HomeActivity again = myAccount();
        assertEquals(app.getString(R.string.appstore_myAccount_btnFbLoginLogout), text(again, R.id.drawer_facebook_action_button));
        again.findViewById(R.id.drawer_facebook_action_button).performClick();
        assertTrue(again.isFinishing());
        // Signing out through the button clears the SDK's current token.
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }
}
