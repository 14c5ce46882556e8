/*
 * Drives the web sign-in activity under Robolectric and checks that its web client posts failure
 * reports to the backend's report path. Each test opens the activity through openSignInPage. That
 * helper first saves a home state so the app has a chosen frontend. Each test then fires a
 * WebViewClient callback by hand through the shadow. nextReport waits until the backend has
 * recorded more bodies at REPORTS than a given count, then parses the body at that index as JSON.
 * Callers therefore pass the count seen before the callback, so they read only the new report.
 */
package br.com.bellalio.appstore.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.authetication.view.impl.AuthWebViewActivity;
import br.com.bellalio.appstore.constants.ExtraNames;

/** Job 44: the web sign-in page reports its failures to the server's error reporter. */
public class ErrorReporterTest extends BackendTestCase {

    /**
     * Path on the test backend whose received request bodies are read back as reports.
     */
    private static final String REPORTS = "/appstore/error-report";

    @Test
    public void aFailedLoadIsReportedWithItsErrorAndTheAppHeaders() {
        ActivityController<AuthWebViewActivity> c = openSignInPage();
        WebView web = c.get().findViewById(R.id.auth_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // Calls the client's error callback directly with the page's own URL, as a failed load
        // would; the code and description passed here are the values asserted in the report below.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url);

        JsonObject report = nextReport(0);
        assertEquals("AuthWebViewClient", report.get("class").getAsString());
        assertEquals("-2", report.get("errorCode").getAsString());
        assertEquals("net::ERR_INTERNET_DISCONNECTED", report.get("description").getAsString());
        // The report must hold a field keyed by the app's locale header name; the whole report
        // becomes the failure message if it is absent.
        assertTrue(report.toString(), report.has(app.getString(R.string.header_x_app_locale)));
        // After reporting, the activity also sets its result code to -1001.
        assertEquals(-1001, shadowOf(c.get()).getResultCode());
        c.pause().stop().destroy();
    }

    @Test
    public void aFinishedPageWithoutTheUserIsReportedAndCloses() {
        ActivityController<AuthWebViewActivity> c = openSignInPage();
        WebView web = c.get().findViewById(R.id.auth_web_view);
        // Counts earlier reports so that nextReport reads only one sent after this point.
        int before = backend.received(REPORTS).size();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        JsonObject report = nextReport(before);
        assertEquals("AuthWebViewClient", report.get("class").getAsString());
        // The report names the page that finished, which is the challenge URL the activity was
        // started with.
        assertEquals(backend.url() + "/pages/challenge", report.get("currentUrl").getAsString());
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** As AuthActivity starts it for the web sign-in, once a frontend is chosen. */
    private ActivityController<AuthWebViewActivity> openSignInPage() {
        HomeState.save(backend.url());
        return Robolectric.buildActivity(AuthWebViewActivity.class, new Intent(app, AuthWebViewActivity.class)
                .putExtra(ExtraNames.EXTRA_WEB_VIEW_URL, backend.url() + "/pages/challenge")
                .putExtra(ExtraNames.EXTRA_TITLE, "Sign in")).setup();
    }

    private JsonObject nextReport(int before) {
        // Blocks until more than before reports exist; the report at index before is then the
        // first new one, e.g. index 0 when none came earlier.
        waitUntil(() -> backend.received(REPORTS).size() > before);
        return JsonParser.parseString(backend.received(REPORTS).get(before)).getAsJsonObject();
    }
}
