/*
 * Fills in and submits the report-error and suggestion forms, checking the validation dialogs, the
 * JSON the backend received, and the response panel shown once the server answers. The screen
 * under test is kept in a field so the After method can destroy it and lift any refusal the tests
 * set on the two endpoints. send() fills the two fields, clicks submit and runs the main looper,
 * so a validation dialog is already up when it returns. Server answers are awaited through the
 * response panel's visibility. The report form needs its options loaded first; openReportError
 * waits for them and asserts there are three.
 */
package br.com.bellalio.appstore.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.ReportErrorActivity;
import br.com.bellalio.appstore.activity.SuggestionActivity;

/** Jobs 37-38: report an error and send a suggestion, the forms' rules and the server refusing. */
public class HelpFormsTest extends BackendTestCase {

    /**
     * The request paths used with backend.received, count and refuse.
     */
    private static final String REPORT = "/appstore/help/report-error", SUGGESTION = "/appstore/help/suggestion";

    /**
     * The form screen the test opened; close() destroys it, so every test has to open one.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void close() {
        // Lifted even when a test fails midway, because the backend is shared by all tests in the
        // JVM.
        backend.refuse(REPORT, 0);
        backend.refuse(SUGGESTION, 0);
        screen.pause().stop().destroy();
    }

    @Test
    public void reportWithAnOptionEmailAndCommentReachesTheServer() {
        Activity a = openReportError();
        // Option 1 is sent as "The app does not open" with code OPEN, as the JSON checked below
        // shows.
        pick(a, 1);
        send(a, R.id.fragReportError_editTextEmail, "ana@example.com", R.id.fragReportError_editTextComments,
                "It closes at once", R.id.fragReportError_buttonSubmit);
        waitUntil(() -> a.findViewById(R.id.fragReportError_linearLayoutResponse).getVisibility() == View.VISIBLE);

        assertEquals(a.getString(R.string.appstore_helpCenter_messageSuccessResponse), text(a, R.id.fragReportError_textResponse));
        // Only the last body is read, since earlier tests may have posted to the same path.
        List<String> got = backend.received(REPORT);
        JsonObject report = JsonParser.parseString(got.get(got.size() - 1)).getAsJsonObject();
        assertEquals("The app does not open", report.get("option").getAsString());
        assertEquals("OPEN", report.get("messageCode").getAsString());
        assertEquals("ana@example.com", report.get("email").getAsString());
        assertEquals("It closes at once", report.get("comments").getAsString());
    }

    @Test
    public void reportIsHeldBackUntilTheFormIsCompleteAndOnline() {
        Activity a = openReportError();
        // Counted first: none of the four rejected submits below may add to it.
        int sent = backend.received(REPORT).size();
        // With no option picked, the option error comes first, before the email and comment are
        // judged.
        send(a, R.id.fragReportError_editTextEmail, "ana@example.com", R.id.fragReportError_editTextComments, "x",
                R.id.fragReportError_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogOptionInvalid), dialogMessage());
        pick(a, 0);
        // An address with nothing after the @ fails the email check.
        send(a, R.id.fragReportError_editTextEmail, "ana@", R.id.fragReportError_editTextComments, "x",
                R.id.fragReportError_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogEmailInvalid), dialogMessage());
        send(a, R.id.fragReportError_editTextEmail, "ana@example.com", R.id.fragReportError_editTextComments, "",
                R.id.fragReportError_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogEmptycomment), dialogMessage());
        // With no active network the form refuses before anything is sent.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send(a, R.id.fragReportError_editTextEmail, "ana@example.com", R.id.fragReportError_editTextComments, "x",
                R.id.fragReportError_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogNoConnection), dialogMessage());
        assertEquals(sent, backend.received(REPORT).size());
    }

    @Test
    public void reportReopenedListsTheOptionsOnceAndTheServerRefusingIsShown() {
        // Opened and closed once so the second opening finds its options in the cache.
        openReportError();
        screen.pause().stop().destroy();
        // The second time the options come from the cache, then from the network: still three.
        Activity a = openReportError();
        // Refused only after the options have loaded, so only the submit gets the 500 and shows
        // the error response.
        backend.refuse(REPORT, 500);
        pick(a, 2);
        send(a, R.id.fragReportError_editTextEmail, "ana@example.com", R.id.fragReportError_editTextComments, "x",
                R.id.fragReportError_buttonSubmit);
        waitUntil(() -> a.findViewById(R.id.fragReportError_linearLayoutResponse).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.appstore_helpCenter_messageErrorResponse), text(a, R.id.fragReportError_textResponse));
    }

    @Test
    public void suggestionWithEmailReachesTheServer() {
        Activity a = openSuggestion();
        send(a, R.id.fragSuggestion_editTextEmail, "ana@example.com", R.id.fragSuggestion_editTextComments,
                "More puzzle games", R.id.fragSuggestion_buttonSubmit);
        waitUntil(() -> a.findViewById(R.id.fragSuggestion_linearLayoutResponse).getVisibility() == View.VISIBLE);

        assertEquals(a.getString(R.string.appstore_helpCenter_messageSuccessResponse), text(a, R.id.fragSuggestion_textResponse));
        List<String> got = backend.received(SUGGESTION);
        JsonObject s = JsonParser.parseString(got.get(got.size() - 1)).getAsJsonObject();
        assertEquals("More puzzle games", s.get("suggestion").getAsString());
        assertEquals("ana@example.com", s.get("email").getAsString());
    }

    @Test
    public void suggestionNeedsTextAValidEmailAConnectionAndTheServer() {
        Activity a = openSuggestion();
        int sent = backend.received(SUGGESTION).size();
        send(a, R.id.fragSuggestion_editTextEmail, "ana@example.com", R.id.fragSuggestion_editTextComments, "",
                R.id.fragSuggestion_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogEmptysuggest), dialogMessage());
        // An empty email is rejected too, so the suggestion form needs an address.
        send(a, R.id.fragSuggestion_editTextEmail, "", R.id.fragSuggestion_editTextComments, "Hi",
                R.id.fragSuggestion_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogEmailInvalid), dialogMessage());
        ConnectivityManager network = a.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored, since the server-refusal check below needs a
        // connection.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        send(a, R.id.fragSuggestion_editTextEmail, "ana@example.com", R.id.fragSuggestion_editTextComments, "Hi",
                R.id.fragSuggestion_buttonSubmit);
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogNoConnection), dialogMessage());
        assertEquals(sent, backend.received(SUGGESTION).size());

        shadowOf(network).setActiveNetworkInfo(online);
        // A 503 shows the same error response text as the report's 500.
        backend.refuse(SUGGESTION, 503);
        send(a, R.id.fragSuggestion_editTextEmail, "ana@example.com", R.id.fragSuggestion_editTextComments, "Hi",
                R.id.fragSuggestion_buttonSubmit);
        waitUntil(() -> a.findViewById(R.id.fragSuggestion_linearLayoutResponse).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.appstore_helpCenter_messageErrorResponse), text(a, R.id.fragSuggestion_textResponse));
    }

    @Test
    public void aSuggestionAnsweredAfterTheScreenTurnedLeavesTheNewScreenOpen() {
        Activity a = openSuggestion();
        int sent = backend.received(SUGGESTION).size();
        // not send(): it runs the main looper, which could let the answer land before the screen turns
        ((TextView) a.findViewById(R.id.fragSuggestion_editTextEmail)).setText("ana@example.com");
        ((TextView) a.findViewById(R.id.fragSuggestion_editTextComments)).setText("Hi");
        // recreate turns the screen right after the submit, so the answer can come back after the
        // first activity is gone.
        a.findViewById(R.id.fragSuggestion_buttonSubmit).performClick();
        screen.recreate();

        // Waits until the backend has the suggestion and the main client has no call running, then
        // runs the looper so the answer has been handled.
        okhttp3.Dispatcher http = dispatcher(AppStoreApplication.getInstance().provideRetrofitInstance());
        waitUntil(() -> backend.received(SUGGESTION).size() > sent && http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The submit button on the new screen is still visible, so the late answer did not change
        // it.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.fragSuggestion_buttonSubmit).getVisibility());
    }

    private Activity openReportError() {
        screen = Robolectric.buildActivity(ReportErrorActivity.class, new Intent(app, ReportErrorActivity.class)).setup();
        Activity a = screen.get();
        // The options come through the cached Retrofit instance. Waiting for its dispatcher to go
        // idle, and not only for rows to appear, means both the cached and the network answers are
        // drawn before the count of three.
        okhttp3.Dispatcher http = dispatcher(AppStoreApplication.getInstance().provideCachedRetrofitInstance());
        waitUntil(() -> http.runningCallsCount() == 0 && options(a).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, options(a).getChildCount());
        return a;
    }

    private Activity openSuggestion() {
        screen = Robolectric.buildActivity(SuggestionActivity.class, new Intent(app, SuggestionActivity.class)).setup();
        return screen.get();
    }

    private static LinearLayout options(Activity a) {
        return a.findViewById(R.id.fragReportError_ListReportError);
    }

    private static void pick(Activity a, int option) {
        // Option rows are the layout's children, in order.
        options(a).getChildAt(option).performClick();
    }

    private static void send(Activity a, int emailField, String email, int textField, String text, int button) {
        ((TextView) a.findViewById(emailField)).setText(email);
        ((TextView) a.findViewById(textField)).setText(text);
        a.findViewById(button).performClick();
        // Runs what the click posted, so a validation dialog is already showing when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the last AlertDialog shown; each check submits again just before, so this is
        // normally the dialog that submit opened.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
