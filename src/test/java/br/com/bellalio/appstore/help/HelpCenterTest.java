/*
 * Checks the help-center menu opened from the home drawer, and the FAQ screen as a list, as a
 * plain list and as a web page, against the backend the base class points the app at. The drawer
 * tests call HomeState.save with the backend URL before building HomeActivity, then click the
 * drawer's help entry and read the list of the fragment shown under its tag. The FAQ tests build
 * FaqCustomizedActivity directly and wait on the backend's request count and on the OkHttp
 * dispatcher, so answers are drawn before anything is asserted. Each test destroys the activities
 * it built.
 */
package br.com.bellalio.appstore.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AboutActivity;
import br.com.bellalio.appstore.activity.FaqCustomizedActivity;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.ReportErrorActivity;
import br.com.bellalio.appstore.activity.SuggestionActivity;
import br.com.bellalio.appstore.constants.FragmentNames;
import br.com.bellalio.appstore.fragment.FaqSimpleFragment;

/** Jobs 35-36: the help-center menu from the home drawer, and the FAQ as a list or as the settings' web page. */
public class HelpCenterTest extends BackendTestCase {

    @Test
    public void drawerShowsTheHelpCenterWhoseEntriesOpenTheirScreens() {
        HomeState.save(backend.url());
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        ListView list = helpCenterList(c);
        // The expected screens in row order; the adapter must have exactly this many rows.
        Class<?>[] screens = {FaqCustomizedActivity.class, ReportErrorActivity.class, SuggestionActivity.class,
                AboutActivity.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        // Rows are built straight from the adapter with no convert view, so this works even for
        // rows not laid out on screen.
        View faqRow = list.getAdapter().getView(0, null, list);
        assertEquals("FAQ", text(faqRow, R.id.comphelpcenterListItem_textTitle));
        for (int i = 0; i < screens.length; i++) {
            // The id passed is the position. getNextStartedActivity takes the intent off the
            // application's queue, so each pass of the loop sees only its own click.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void aClosedHelpCenterIsNoLongerDrawnWhenItOpensAgain() {
        HomeState.save(backend.url());
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        ListView closed = helpCenterList(first);
        // The first home's adapter, kept to compare after a second home opens the menu.
        ListAdapter drawn = closed.getAdapter();
        first.pause().stop().destroy();
        // the menu opened again in a new home is drawn there alone
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        helpCenterList(c);
        // The destroyed first list still holds the same adapter, so opening the menu in the new
        // home did not draw into the closed list.
        assertSame(drawn, closed.getAdapter());
        c.pause().stop().destroy();
    }

    private static ListView helpCenterList(ActivityController<HomeActivity> c) {
        c.get().findViewById(R.id.appstore_screen_home_drawer_help_center).performClick();
        // Runs the main looper so the fragment transaction the click starts is done before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment help = c.get().getSupportFragmentManager().findFragmentByTag(FragmentNames.FRAG_HELP_CENTER);
        return help.getView().findViewById(R.id.fragFaq_ListHelpCenter);
    }

    @Test
    public void faqListShowsEachQuestionOnceAlsoWhenOpenedAgainFromTheCache() {
        // The second opening is the one where questions could be drawn twice, so both rounds must
        // show exactly two groups.
        for (int round = 0; round < 2; round++) {
            // Counted per round, so the wait below ends only after this round's request has
            // reached the backend.
            int before = backend.count("/appstore/help/faq");
            ActivityController<FaqCustomizedActivity> c = Robolectric.buildActivity(FaqCustomizedActivity.class,
                    new Intent(app, FaqCustomizedActivity.class)).setup();
            ExpandableListView list = c.get().findViewById(R.id.fragFaqCustomized_ListFaq);
            // The second time the cached answer is drawn at once, then the network answer again.
            okhttp3.Dispatcher http = dispatcher(AppStoreApplication.getInstance().provideCachedRetrofitInstance());
            // The request count alone is not enough: the dispatcher of the cached Retrofit
            // instance must also be idle, and the looper run after it, so the answer has been
            // drawn.
            waitUntil(() -> backend.count("/appstore/help/faq") > before && http.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, list.getExpandableListAdapter().getGroupCount());
            View question = list.getExpandableListAdapter().getGroupView(0, false, null, list);
            // Reads the answer under group 1, the second question.
            View answer = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
            assertEquals("How do I subscribe?", text(question, R.id.compFaqListItem_group_textQuest));
            assertEquals("Go to My account and tap Cancel subscription.", text(answer, R.id.compFaqListItem_row_textAnswer));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void simpleFaqListTellsOfARefusalAndItsRetryShowsTheQuestions() {
        // Every FAQ request gets a 500 until the refusal is set back to 0 below.
        backend.refuse("/appstore/help/faq", 500);
        ActivityController<FaqCustomizedActivity> c = Robolectric.buildActivity(FaqCustomizedActivity.class,
                new Intent(app, FaqCustomizedActivity.class)).setup();
        // The plain list is put in by hand; its error panel shows once its request is refused.
        View faq = simpleFaq(c);
        waitUntil(() -> faq.findViewById(R.id.fragShowError_layoutError).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.appstore_errorMsg_dialogGenericError2), text(faq, R.id.fragShowError_textMessage));

        // Lifted before the retry, so the retry's request gets the FAQ.
        backend.refuse("/appstore/help/faq", 0);
        faq.findViewById(R.id.fragShowError_btnRetry).performClick();
        ExpandableListView list = faq.findViewById(R.id.fragment_faq_simple_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(View.GONE, faq.findViewById(R.id.fragShowError_layoutError).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View question = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("How do I subscribe?", text(question, R.id.compFaqListItem_group_textQuest));
        c.pause().stop().destroy();
    }

    /** Puts the plain FAQ list in the FAQ screen, as the screen does for the "normal" help type, and returns its view. */
    static View simpleFaq(ActivityController<FaqCustomizedActivity> c) {
        Fragment simple = FaqSimpleFragment.newInstance();
        c.get().getSupportFragmentManager().beginTransaction().replace(R.id.screen_home_content, simple).commitNow();
        return simple.getView();
    }

    @Test
    public void faqShowsTheSettingsFaqPageWhenOneIsSet() {
        // Loads the configuration so the FAQ URL is known; the wait ends once getFaqUrl is not
        // empty. With a URL set, the FAQ screen loads that page instead of a list, as the
        // assertion on the loaded URL checks.
        AppStoreApplication.getInstance().getConfigurationRepository().loadConfiguration();
        waitUntil(() -> !AppStoreApplication.getInstance().getConfigurationRepository().getFaqUrl().isEmpty());

        ActivityController<FaqCustomizedActivity> c = Robolectric.buildActivity(FaqCustomizedActivity.class,
                new Intent(app, FaqCustomizedActivity.class)).setup();
        WebView web = c.get().findViewById(R.id.frag_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(backend.url() + "/pages/faq?Locale="));

        // A failed load shows the error panel, whose retry shows the page once it loads.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.frag_webview_error_layout).getVisibility());
        c.get().findViewById(R.id.frag_webview_retry_btn).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, c.get().findViewById(R.id.frag_webview_error_layout).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        c.pause().stop().destroy();
    }

    /**
     * Package-private, like simpleFaq, so other tests in this package can reach it.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
