/*
 * Exercises sign-in through AuthActivity against the test backend. With a network number, sign-in
 * ends with 200 and stores a user token. Otherwise the 401 challenge opens the SMS screen, where
 * the PIN arrives in a built SMS_RECEIVED broadcast, whole or in two parts, or is typed on the PIN
 * screen, and a wrong PIN brings the SMS screen back. An extraAuthUnfollowChallengeUrl of false
 * ends sign-in with 401, and a refused /appstore/home ends it with 500. Each screen is built on
 * its own, so results are handed back with returnResult. The web flow is driven by fetching the
 * loaded URL by hand.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.ReloadInfoUserActivity;
import br.com.bellalio.appstore.authetication.view.impl.AuthWebViewActivity;
import br.com.bellalio.appstore.authetication.view.impl.PinCodeActivity;
import br.com.bellalio.appstore.authetication.view.impl.SignInSmsActivity;

/** Jobs 24 to 27: sign-in by network, the 401 challenge, SMS sign-in with the PIN by SMS or typed, web sign-in, reload. */
public class SignInTest extends AuthTestCase {

    /**
     * This matches what smsScreen types, area code 11 and 987650002, after the 55 country prefix.
     */
    private static final String PHONE = "5511987650002";

    @After
    public void offCarrier() {
        // These lines undo what individual tests set on the backend, so later tests start from its
        // defaults.
        backend.network(null);
        backend.configure("authWebView", null);
        backend.refuse("/appstore/home", 0);
    }

    private AuthActivity auth(Intent intent) {
        startedWith("br", "br-apps", "apps");
        // RECEIVE_SMS is granted so the SMS_RECEIVED broadcasts sent in the tests are not held
        // back for lack of the permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    private String token() {
        // A missing token reads as the empty default, which the isEmpty checks treat as a failed
        // sign-in.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.appstore_preference_user_token), "");
    }

    /** The SMS screen the 401 challenge opened, with the number typed and sent: the stand-in has issued a PIN. */
    private SignInSmsActivity smsScreen(AuthActivity auth) {
        // This waits for the challenge to start the SMS screen for a result.
        waitUntil(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        // the screen in front has the window focus, as on a phone
        SignInSmsActivity sms = next(auth, SignInSmsActivity.class).windowFocusChanged(true).get();
        ((EditText) sms.findViewById(R.id.appstore_sign_in_login_card_edit_code)).setText("11");
        ((EditText) sms.findViewById(R.id.appstore_sign_in_login_card_edit_phone)).setText("987650002");
        sms.findViewById(R.id.appstore_sign_in_login_card_button_confirm).performClick();
        // The backend issues a PIN for the full number only after the confirm request reaches it.
        waitUntil(() -> backend.pinFor(PHONE) != null);
        return sms;
    }

    @Test
    public void signsInByNetwork() {
        backend.network("5511987650001");
        AuthActivity auth = auth(new Intent(app, AuthActivity.class));
        // The network supplies the number, so no challenge or SMS screen comes up.
        waitUntil(auth::isFinishing);

        assertEquals(200, shadowOf(auth).getResultCode());
        assertFalse(token().isEmpty());
    }

    @Test
    public void challengeLeadsToSmsSignInAndThePinArrivesBySms() {
        AuthActivity auth = auth(new Intent(app, AuthActivity.class).putExtra("extraAuthUnfollowChallengeUrl", true));
        SignInSmsActivity sms = smsScreen(auth);

        // "pdus" and "format" are the extras Android's SMS_RECEIVED broadcast carries, and "3gpp"
        // selects GSM parsing of the PDU bytes.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("28000", backend.smsFor(PHONE))}).putExtra("format", "3gpp");
        // The broadcast is ordered, as the system sends SMS_RECEIVED.
        app.sendOrderedBroadcast(received, null);
        waitUntil(sms::isFinishing);
        assertEquals(200, shadowOf(sms).getResultCode());

        returnResult(auth, sms, SignInSmsActivity.REQUEST_CODE);
        waitUntil(auth::isFinishing);
        assertEquals(200, shadowOf(auth).getResultCode());
        assertFalse(token().isEmpty());
    }

    @Test
    public void aPinSmsInTwoPartsIsReadWhole() {
        AuthActivity auth = auth(new Intent(app, AuthActivity.class).putExtra("extraAuthUnfollowChallengeUrl", true));
        SignInSmsActivity sms = smsScreen(auth);

        String text = backend.smsFor(PHONE);
        // The cut falls two characters after the first colon, so a text "Code: 4821" is split into
        // "Code: " and "4821", with the PIN wholly in the second part.
        int cut = text.indexOf(':') + 2;
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{pdu("28000", text.substring(0, cut)), pdu("28000", text.substring(cut))});
        app.sendOrderedBroadcast(received, null);
        waitUntil(sms::isFinishing);
        assertEquals(200, shadowOf(sms).getResultCode());
    }

    @Test
    public void aRefusalWithoutChallengeEndsSignInWith500() {
        startedWith("br", "br-apps", "apps");
        // The home request is answered with 401 here, and that refusal leads to 500 rather than
        // the SMS screen.
        backend.refuse("/appstore/home", 401);
        AuthActivity refused = Robolectric.buildActivity(AuthActivity.class, new Intent(app, AuthActivity.class)).setup().get();
        waitUntil(refused::isFinishing);
        assertEquals(500, shadowOf(refused).getResultCode());
    }

    @Test
    public void typedPin() {
        AuthActivity auth = auth(new Intent(app, AuthActivity.class));
        SignInSmsActivity sms = smsScreen(auth);

        // a wrong PIN: the server refuses it, the user is told and gets the SMS screen again
        typePin(sms, "0000".equals(backend.pinFor(PHONE)) ? "1111" : "0000");
        returnResult(auth, sms, SignInSmsActivity.REQUEST_CODE);
        // The refusal is shown once auth starts the SMS screen again, so that start is waited for.
        waitUntil(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        assertEquals(app.getString(R.string.appstore_manual_registration_dialog_error_sms_code_401), ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        SignInSmsActivity again = smsScreen(auth);
        // This reads the backend's PIN as it stands after the second send.
        typePin(again, backend.pinFor(PHONE));
        returnResult(auth, again, SignInSmsActivity.REQUEST_CODE);
        waitUntil(auth::isFinishing);
        assertEquals(200, shadowOf(auth).getResultCode());
    }

    private void typePin(SignInSmsActivity sms, String pin) {
        // This button opens the PIN screen instead of waiting for the SMS.
        sms.findViewById(R.id.appstore_sign_in_loading_button_type_code).performClick();
        PinCodeActivity pinScreen = next(sms, PinCodeActivity.class).get();
        ((EditText) pinScreen.findViewById(R.id.appstore_manual_registration_card_edit_code)).setText(pin);
        pinScreen.findViewById(R.id.appstore_manual_registration_card_button_validate).performClick();
        // Validating sets a result before the screen is handed back.
        assertNotNull(shadowOf(pinScreen).getResultIntent());
        returnResult(sms, pinScreen, SignInSmsActivity.REQUEST_CODE);
        // The SMS screen ends with 200 whatever the PIN, because the server check happens only
        // after auth receives it, as typedPin's wrong-PIN step shows.
        assertEquals(200, shadowOf(sms).getResultCode());
    }

    @Test
    public void challengeNotFollowedWhenTheCallerSaysSo() {
        AuthActivity auth = auth(new Intent(app, AuthActivity.class).putExtra("extraAuthUnfollowChallengeUrl", false));
        waitUntil(auth::isFinishing);
        // With the extra set to false, the challenge's 401 is passed back as auth's own result.
        assertEquals(401, shadowOf(auth).getResultCode());
    }

    @Test
    public void webSignIn() throws Exception {
        // Enables the web sign-in, with its URL built on the backend address through {base}.
        backend.configure("authWebView", "{\"authWebViewEnabled\": true, \"authWebViewUrl\": \"{base}/auth/web\"}");
        backend.network("5511987650003");
        AuthActivity auth = auth(new Intent(app, AuthActivity.class));
        AuthWebViewActivity web = next(auth, AuthWebViewActivity.class).get();
        webPageLoads(web);
        assertEquals(200, shadowOf(web).getResultCode());

        returnResult(auth, web, AuthWebViewActivity.REQUEST_CODE);
        waitUntil(auth::isFinishing);
        assertEquals(200, shadowOf(auth).getResultCode());
        assertFalse(token().isEmpty());

        // the page could not tell who the user is (ms empty)
        backend.network(null);
        // The screen is rebuilt from the first screen's intent, so only the missing network number
        // differs.
        AuthWebViewActivity unknown = Robolectric.buildActivity(AuthWebViewActivity.class, web.getIntent()).setup().get();
        webPageLoads(unknown);
        // Without a network number, the web screen finishes with code 1518 instead of 200.
        assertEquals(1518, shadowOf(unknown).getResultCode());
    }

    @Test
    public void reloadUserInfoClosesOnceTheHomeIsBack() {
        startedWith("br", "br-apps", "apps");
        ReloadInfoUserActivity reload = Robolectric.buildActivity(ReloadInfoUserActivity.class,
                new Intent(app, ReloadInfoUserActivity.class)).setup().get();
        waitUntil(reload::isFinishing);
    }

    /** What the WebView engine does: loads the URL, is sent on to the result page, and that page finishes. */
    private void webPageLoads(AuthWebViewActivity web) throws Exception {
        WebView view = web.findViewById(R.id.auth_web_view);
        // Redirects are turned off so the Location header holds the redirect target instead of
        // being followed.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        c.disconnect();
        // The client is told the redirect target finished loading, as the WebView would report
        // after following it.
        shadowOf(view).getWebViewClient().onPageFinished(view, location);
        assertTrue(web.isFinishing());
    }

    /** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it to the phone. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0);
        b.write(4);
        // The digit count before padding is written here, 5 for "28000".
        b.write(from.length());
        b.write(0x81);
        // An odd count gets an F appended, so "28000" becomes "28000F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped, so "28", "00" and "0F" become 0x82,
            // 0x00 and 0xF0.
            b.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        b.write(0);
        b.write(8);
        byte[] ts = {0x62, 0x21, 0x41, 0x10, 0x00, 0x00, 0x00};
        b.write(ts, 0, ts.length);
        // UTF-16BE gives two bytes for each character in the Basic Multilingual Plane.
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // The length is one byte, and ByteArrayOutputStream.write(int) keeps only its low eight
        // bits, so the text must stay within 255 bytes.
        b.write(ud.length);
        b.write(ud, 0, ud.length);
        return b.toByteArray();
    }
}
