/*
 * Offline behaviour of three help screens is checked here, each built through a Robolectric
 * activity controller against an unreachable backend. Every test drives its screen, waits for the
 * view that reports the outcome, and compares the shown text with a string resource. The report
 * test first lets every HTTP call finish and the main looper run before it counts the option rows.
 * It then submits and reads the resulting dialog. Each test ends by taking its activity through
 * pause, stop and destroy.
 */
package br.com.bellalio.appstore.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.FaqCustomizedActivity;
import br.com.bellalio.appstore.activity.ReportErrorActivity;
import br.com.bellalio.appstore.activity.SuggestionActivity;

/** Jobs 36-38 with the server out of reach (a closed port): nothing is sent and the user is told. */
public class HelpOfflineTest extends BackendTestCase {

    @Before
    public void serverOutOfReach() {
        // Port 1 on the loopback address has no listener, so every request made after this fails
        // at connect time instead of waiting for an answer.
        pointAt("http://127.0.0.1:1");
    }

    @Test
    public void simpleFaqListThatCannotReachTheServerSaysThereIsNoConnection() {
        // setup() runs the activity through create, start and resume, so the screen has already
        // started its load when the next line runs.
        ActivityController<FaqCustomizedActivity> c = Robolectric.buildActivity(FaqCustomizedActivity.class,
                new Intent(app, FaqCustomizedActivity.class)).setup();
        View faq = HelpCenterTest.simpleFaq(c);
        // The failed load is reported asynchronously, so the test waits for the error layout
        // before asserting; checking the loading layout only after that proves the spinner was
        // removed and not merely never shown.
        waitUntil(() -> faq.findViewById(R.id.fragShowError_layoutError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, faq.findViewById(R.id.fragShowError_layoutLoading).getVisibility());
        assertEquals(app.getString(R.string.appstore_errorMsg_textNoConnection),
                HelpCenterTest.text(faq, R.id.fragShowError_textMessage));
        // Finishing the lifecycle ends the activity so it does not linger into the next test.
        c.pause().stop().destroy();
    }

    @Test
    public void suggestionThatCannotReachTheServerSaysItWasNotSent() {
        ActivityController<SuggestionActivity> c = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent(app, SuggestionActivity.class)).setup();
        Activity a = c.get();
        ((TextView) a.findViewById(R.id.fragSuggestion_editTextEmail)).setText("ana@example.com");
        ((TextView) a.findViewById(R.id.fragSuggestion_editTextComments)).setText("More puzzle games");
        // The click fires the submit listener just as a tap would, starting the send that must
        // fail.
        a.findViewById(R.id.fragSuggestion_buttonSubmit).performClick();
        // The response area shows only after the send attempt ends, so the text is read only after
        // it becomes visible.
        waitUntil(() -> a.findViewById(R.id.fragSuggestion_linearLayoutResponse).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.appstore_helpCenter_messageErrorResponse),
                ((TextView) a.findViewById(R.id.fragSuggestion_textResponse)).getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void reportWithoutTheOptionListCannotBeSent() {
        ActivityController<ReportErrorActivity> c = Robolectric.buildActivity(ReportErrorActivity.class,
                new Intent(app, ReportErrorActivity.class)).setup();
        Activity a = c.get();
        // Waiting until no call runs on the Retrofit client's OkHttp dispatcher, then idling the
        // main looper, lets the failed option-list callback reach the screen first; counting rows
        // earlier would pass even if options arrived later.
        okhttp3.Dispatcher http = dispatcher(AppStoreApplication.getInstance().provideCachedRetrofitInstance());
        waitUntil(() -> http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.fragReportError_ListReportError)).getChildCount());

        ((TextView) a.findViewById(R.id.fragReportError_editTextEmail)).setText("ana@example.com");
        ((TextView) a.findViewById(R.id.fragReportError_editTextComments)).setText("It closes at once");
        // With no option available to pick, the submit shows a dialog instead of sending;
        // getLatestAlertDialog returns the most recent one shown.
        a.findViewById(R.id.fragReportError_buttonSubmit).performClick();
        assertEquals(a.getString(R.string.appstore_erroMsg_dialogOptionInvalid),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        c.pause().stop().destroy();
    }
}
