/*
 * Exercises the web subscription pages by calling the JavaScript bridge their WebView exposes as
 * "Android", by asking the WebView client how it treats a navigation, and by reading the error
 * dialogs the screens show. The tests rely on helpers inherited from AuthTestCase (startedWith,
 * signedIn, next, returnResult) and on a plain details activity that launches each screen for a
 * result. One test changes the backend's subscriptionWeb setting, and it is reset to null after
 * every test. Success shows as the screen finishing with result code 10; a failed subscription
 * leaves the page open with an error dialog.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.authetication.view.impl.ConsentPageWebViewActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionSuccessActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionWebViewActivity;
import br.com.bellalio.appstore.authetication.view.impl.VoucherSubscriptionWebViewActivity;

/** Job 29: the web and voucher subscription pages (their JavaScript bridge) and the consent page. */
public class WebSubscriptionTest extends AuthTestCase {

    /**
     * A bare activity that launches each subscription screen, so next() can fetch the activity it
     * started.
     */
    private final Activity details = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void plainSettings() {
        // Resets the setting the consent test changes, so later tests get the backend's default.
        backend.configure("subscriptionWeb", null);
    }

    /** What the page's script does: window.Android.name(args). */
    private static void js(Activity page, String name, Object... args) throws Exception {
        WebView web = page.findViewById(R.id.appstore_subscription_webview);
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // Every argument is passed as a String, so the bridge method is looked up by its name and
        // by that many String parameters. A method that takes other types is not found, and
        // getMethod throws.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(name, types);
        // Lets the call go through even when the bridge's class is not public.
        m.setAccessible(true);
        // An exception thrown inside the bridge comes back wrapped in InvocationTargetException
        // and fails the test.
        m.invoke(bridge, args);
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.appstore_subscription_webview)).getLastLoadedUrl();
    }

    private static String errorShown() {
        // The error arrives only after a network answer, so this waits for a showing dialog that
        // has the alert message view. Dismissing the dialog afterwards makes the next call wait
        // for a new one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.appstore_alert_message_text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.appstore_alert_message_text)).getText().toString();
        d.dismiss();
        return message;
    }

    @Test
    public void webPageSubscribesByCarrierBillingAndTheAnswerIsUnpaid() throws Exception {
        startedWith("br", "br-apps", "apps");
        signedIn("5511987652001");
        SubscriptionWebViewActivity.startForResult(details, "media-7");
        SubscriptionWebViewActivity page = next(details, SubscriptionWebViewActivity.class).get();
        // The loaded URL is the assertion message, so a failure shows what was actually loaded.
        assertTrue(loaded(page), loaded(page).startsWith(backend.url() + "/pages/subscribe?"));
        // The signed-in number appears in the query formatted with country code, area code and
        // hyphen, and the origin given to startForResult is carried as origin.
        assertTrue(loaded(page), loaded(page).contains("msisdn=+55 (11) 98765-2001") && loaded(page).contains("origin=media-7"));

        // Counted before the click because earlier tests may have hit the same path.
        int asked = backend.count("/appstore/subscription/CARRIER_BILLING");
        js(page, "onSubscribeButtonClicked");
        // The carrier-billing request is made once, yet it ends in the generic error, and the page
        // stays open.
        assertEquals(app.getString(R.string.appstore_error_generic_message), errorShown());
        assertEquals(asked + 1, backend.count("/appstore/subscription/CARRIER_BILLING"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void voucherPage() throws Exception {
        startedWith("br", "br-apps", "apps");
        signedIn("5511987652002");
        VoucherSubscriptionWebViewActivity.startForResult(details, "home");
        SubscriptionWebViewActivity page = next(details, VoucherSubscriptionWebViewActivity.class).get();
        assertTrue(loaded(page).startsWith(backend.url() + "/pages/voucher?"));

        // The first voucher fails while the backend holds no subscription for this number; the
        // error is read here only to dismiss it.
        js(page, "onSubscribeByVoucherButtonClicked", "GIFT-1");
        errorShown();
        assertEquals(1, backend.count("/api/v1/voucher/subscription/GIFT-1"));
        assertFalse(page.isFinishing());

        // Once the backend holds a subscription for the number, the next voucher succeeds: the
        // page finishes with result 10 and starts the success screen.
        backend.subscribe("5511987652002");
        js(page, "onSubscribeByVoucherButtonClicked", "GIFT-2");
        waitUntil(page::isFinishing);
        assertEquals(10, shadowOf(page).getResultCode());
        assertEquals(SubscriptionSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageOnAnotherHostOpensOutsideTheSubscriptionPage() {
        startedWith("br", "br-apps", "apps");
        signedIn("5511987652004");
        SubscriptionWebViewActivity.startForResult(details, "home");
        SubscriptionWebViewActivity page = next(details, SubscriptionWebViewActivity.class).get();
        WebView web = page.findViewById(R.id.appstore_subscription_webview);

        // A page on the backend's own host returns false, so the WebView loads it itself. A page
        // on another host returns true, and the client hands it to the system as an ACTION_VIEW
        // intent.
        assertFalse(navigate(web, Uri.parse(backend.url() + "/pages/subscribe-plans")));
        assertTrue(navigate(web, Uri.parse("http://pages.example/offer")));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://pages.example/offer", out.getDataString());
    }

    @Test
    public void consentPageThenTheSubscriptionIsChecked() {
        // Turns on the alternative flow. {base} and {host} come out as the backend's URL, as the
        // loaded and redirect URLs in consent() show. The redirect carries its status in the
        // "status" parameter, and status 3 is listed as the no-number case.
        backend.configure("subscriptionWeb", "{\"subscribeUrl\": \"{base}/pages/subscribe\", \"alternativeSubscriptionFlow\": true,"
                + " \"listenableRedirectUrl\": \"{host}/pages/subscribe-done\", \"parameterKey\": \"status\", \"title\": \"Subscribe\","
                + " \"no_msisdn_status_code\": [\"3\"]}");
        startedWith("br", "br-apps", "apps");
        signedIn("5511987652003");
        SubscriptionActivity.startForResult(details);
        SubscriptionActivity s = next(details, SubscriptionActivity.class).get();

        // consent given, but the server has no subscription for the user
        consent(s, "0");
        assertEquals(app.getString(R.string.appstore_error_generic_message), errorShown());
        assertFalse(s.isFinishing());
        // the carrier could not tell who the user is
        consent(s, "3");
        assertEquals(app.getString(R.string.appstore_error_no_content_message), errorShown());

        // With a subscription on the backend, the same status 0 now ends the flow with result 10.
        backend.subscribe("5511987652003");
        consent(s, "0");
        waitUntil(s::isFinishing);
        assertEquals(10, shadowOf(s).getResultCode());
    }

    /** Subscribe, confirm the double opt-in, and the consent page ends at the redirect carrying the status. */
    private void consent(SubscriptionActivity s, String status) {
        // The subscribe button asks for confirmation first. The dialog's positive button is the
        // second opt-in, and it opens the consent page.
        s.findViewById(R.id.screenSubscription_btnSubscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.appstore_alert_positive_button).performClick();
        ConsentPageWebViewActivity page = next(s, ConsentPageWebViewActivity.class).get();
        WebView web = page.findViewById(R.id.appstore_subscription_webview);
        // The consent page loads subscribeUrl from the setting, with {base} resolved.
        assertEquals(backend.url() + "/pages/subscribe", shadowOf(web).getLastLoadedUrl());
        Uri done = Uri.parse(backend.url() + "/pages/subscribe-done?status=" + status);
        // Navigating to the listened-for redirect finishes the consent page at once.
        navigate(web, done);
        assertTrue(page.isFinishing());
        // Hands the finished consent page's result, with code 9999, back to the subscription
        // screen, which then acts on the status.
        returnResult(s, page, 9999);
    }

    /** What the WebView asks its client before it loads a page the current one leads to. */
    private static boolean navigate(WebView web, Uri url) {
        // Builds a minimal request: a main-frame GET redirect with no gesture and no headers,
        // carrying only the URL being decided on.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }
}
