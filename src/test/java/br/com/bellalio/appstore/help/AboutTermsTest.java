/*
 * Checks the about and terms screens without signing in. The about screen shows the version with
 * its build suffix. Its share and contact buttons start intents that wrap the share and mail
 * intents in EXTRA_INTENT, and its terms link starts TermsActivity. That screen's WebView loads
 * the backend's terms page with a two-letter Locale parameter. Opened with a TERMS_URL extra, the
 * terms screen loads that page with a Locale added. An error reported through its WebViewClient
 * before the page finishes hides the WebView and shows the error layout.
 */
package br.com.bellalio.appstore.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AboutActivity;
import br.com.bellalio.appstore.activity.TermsActivity;

/** Jobs 39-40: the about screen (version, share, contact e-mail, terms link) and the terms page. */
public class AboutTermsTest extends BackendTestCase {

    @Test
    public void aboutShowsTheVersionSharesMailsAndOpensTheTerms() {
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup();
        Activity a = c.get();
        assertEquals("Version 1.19.366-520", ((TextView) a.findViewById(R.id.fragment_about_textView_version)).getText().toString());

        a.findViewById(R.id.fragment_about_button_share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as Intent.createChooser does,
        // so the inner intent is the one checked.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The full text is the failure message, so a wrong ending shows what was shared.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(": " + a.getString(R.string.appstore_button_textShare_link)));

        a.findViewById(R.id.fragment_about_textView_contact_email).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // Exactly one recipient is expected in the array.
        assertArrayEquals(new String[]{"support@backend.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        a.findViewById(R.id.fragment_about_textView_terms_use).performClick();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The about screen is torn down before the terms screen is built from the intent it
        // started.
        c.pause().stop().destroy();

        // The terms screen the link opens loads the server's terms page in the user's language.
        ActivityController<TermsActivity> t = Robolectric.buildActivity(TermsActivity.class, terms).setup();
        WebView web = t.get().findViewById(R.id.frag_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().matches(backend.url().replace(".", "\\.") + "/appstore/terms\\?Locale=[a-z]{2}"));
        t.pause().stop().destroy();
    }

    @Test
    public void termsOpenTheGivenPageAndShowAnErrorWhenItFails() {
        Intent intent = new Intent(app, TermsActivity.class).putExtra("TERMS_URL", backend.url() + "/pages/contest_faq");
        ActivityController<TermsActivity> t = Robolectric.buildActivity(TermsActivity.class, intent).setup();
        WebView web = t.get().findViewById(R.id.frag_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The app adds the Locale parameter to the given URL as well.
        assertTrue(url, url.startsWith(backend.url() + "/pages/contest_faq?Locale="));

        // The error is reported before onPageFinished, in the order a WebView reports a failed
        // load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, t.get().findViewById(R.id.frag_webview_error_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The terms controller is torn down so the activity does not outlive the test.
        t.pause().stop().destroy();
    }
}
