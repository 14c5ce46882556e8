/*
 * Exercises three web-backed screens under Robolectric: the generic web page, the unknown-sources
 * warning and the contest page. Each test builds the activity through an ActivityController. It
 * then reads what the shadowed WebView last loaded or which intent was started next, and tears the
 * activity down. The contest test first saves a home state through HomeState so HomeActivity has a
 * selected frontend. It finds the contest tab by title and reads the URL its page loaded. It
 * reuses that URL to check that the standalone contest screen loads the same page.
 */
package br.com.bellalio.appstore.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.GenericWebViewActivity;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.TermsActivity;
import br.com.bellalio.appstore.activity.UnknownSources;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.contest.ContestFragment;
import br.com.bellalio.appstore.contest.ContestWebViewActivity;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;

/** Jobs 41-43: the generic web page, the unknown-sources warning and the contest page. */
public class WebPagesTest extends BackendTestCase {

    @Test
    public void genericWebPageLoadsTheUrlItIsStartedWithOrShowsTheErrorPanelWithout() {
        // Started from outside an activity (a notification), as TypeContent does.
        GenericWebViewActivity.startActivity(app, backend.url() + "/pages/news");
        // The helper only starts the activity; the test takes the started intent and builds the
        // screen from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag bit is checked.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<GenericWebViewActivity> c = Robolectric.buildActivity(GenericWebViewActivity.class, started).setup();
        WebView web = c.get().findViewById(R.id.frag_webview);
        assertEquals(backend.url() + "/pages/news", shadowOf(web).getLastLoadedUrl());
        c.pause().stop().destroy();

        // A blank URL (a single space) must not be loaded: the error layout becomes visible and
        // the WebView has loaded nothing, so its last loaded URL is null.
        ActivityController<GenericWebViewActivity> empty = Robolectric.buildActivity(GenericWebViewActivity.class,
                new Intent(app, GenericWebViewActivity.class).putExtra(ExtraNames.EXTRA_WEB_VIEW_URL, " ")).setup();
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.frag_webview_error_layout).getVisibility());
        assertEquals(null, shadowOf((WebView) empty.get().findViewById(R.id.frag_webview)).getLastLoadedUrl());
        empty.pause().stop().destroy();
    }

    @Test
    public void unknownSourcesWarningOpensTheSecuritySettingsAndCloses() {
        ActivityController<UnknownSources> c = Robolectric.buildActivity(UnknownSources.class,
                new Intent(app, UnknownSources.class)).setup();
        // The click must both start the system security settings and finish the warning screen.
        c.get().findViewById(R.id.fragUnknownSources_btnRun).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void contestTabLoadsTheContestPageWhoseLinksOpenAMediaOrTheRules() {
        HomeState.save(backend.url());
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.appstore_screen_home_pager);
        // Starts one past the last index; the pre-decrement in the loop scans titles from the last
        // tab backwards, e.g. with seven tabs it checks index 6 first.
        int contestTab = pager.getAdapter().getCount();
        while (!"Contest".equals(pager.getAdapter().getPageTitle(--contestTab))) {
            // Fails at index 0 when that title does not match either, before the scan could reach
            // index -1.
            assertTrue(contestTab > 0);
        }
        pager.setCurrentItem(contestTab);
        // Runs pending main-looper work so the pager attaches the contest fragment before the
        // fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ContestFragment contest = null;
        // Keeps the last ContestFragment in the list; contest stays null if none is attached.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            contest = f instanceof ContestFragment ? (ContestFragment) f : contest;
        }
        WebView web = contest.getView().findViewById(R.id.frag_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        String frontend = AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontend().getId();
        // The contest URL lies under the backend's /contest/ path and ends with the selected
        // frontend's id.
        assertTrue(page, page.startsWith(backend.url() + "/contest/") && page.endsWith("/" + frontend));

        // A media link opens its details instead of loading in the page; the rules open the terms screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "/pages/contest?media_id=1005"));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1005", ((MediaBean) details.getSerializableExtra(ExtraNames.EXTRA_MEDIA)).id);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "/pages/contest_faq"));
        Intent rules = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), rules.getComponent().getClassName());
        // The rules link reaches TermsActivity unchanged under the TERMS_URL extra.
        assertEquals(backend.url() + "/pages/contest_faq", rules.getStringExtra("TERMS_URL"));
        c.pause().stop().destroy();

        // From a notification or highlight of contest type (TypeContent), outside an activity.
        ContestWebViewActivity.startActivity(app, "Contest");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<ContestWebViewActivity> screen = Robolectric.buildActivity(ContestWebViewActivity.class, started).setup();
        // The screen started with only a title loads the same URL the contest tab loaded.
        assertEquals(page, shadowOf((WebView) screen.get().findViewById(R.id.frag_webview)).getLastLoadedUrl());
        screen.pause().stop().destroy();
    }
}
