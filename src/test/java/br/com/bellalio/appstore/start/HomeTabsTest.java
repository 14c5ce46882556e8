/*
 * Checks for the category tab (index 1) and the banners tab (index 6) of the home screen. The
 * category tests wait until the list has an adapter and laid-out rows, then tap one or recreate
 * the screen. In the recreate test, the backend refuses the category request with status 500 until
 * the error layout shows. It then waits for every HTTP call to finish and for the main looper to
 * run before rebuilding home, and expects the rebuilt tab to load its list. The banner test taps
 * the first banner and reads the started intent.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.fragment.CategoryListFragment;
import br.com.bellalio.appstore.fragment.EssentialsFragment;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.DownloadUtil;

/** Jobs 8 and 9: the banners and category tabs. */
public class HomeTabsTest extends HomeCase {

    @Test
    public void theCategoryTabListsTheCategoriesAndOpensOne() throws Exception {
        openHome();
        View view = tab(1, CategoryListFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.fragList_listView);
        // A non-null adapter with child views means rows were laid out, not only that data
        // arrived.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertTrue(texts(list).contains("Games"));

        // A click on the first row must open a media list.
        list.getChildAt(0).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaListActivity.class.getName(), className(next));
    }

    @Test
    public void theCategoryTabRecreatedBeforeItsListArrivedAsksForItAgain() throws Exception {
        // The refusal is reset in the finally block, so it cannot carry into the rest of the test
        // when the wait throws.
        backend.refuse("/appstore/categories", 500);
        try {
            openHome();
            View refused = tab(1, CategoryListFragment.class).getView().findViewById(R.id.fragShowError_layoutError);
            waitUntil(() -> refused.getVisibility() == View.VISIBLE);
        } finally {
            backend.refuse("/appstore/categories", 0);
        }
        // the other tabs' answers land before the screen is made again
        okhttp3.Dispatcher http = dispatcher(appStore().provideCachedRetrofitInstance());
        // An OkHttp dispatcher count of zero means no call is in flight, and idling the looper
        // then delivers the callbacks already queued.
        waitUntil(() -> http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating rebuilds the views, so tab 1 is looked up again; the new list must load even
        // though the earlier request failed.
        home.recreate();
        RecyclerView list = tab(1, CategoryListFragment.class).getView().findViewById(R.id.fragList_listView);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @Test
    public void theBannersTabShowsItsBannersAndATapOpensTheNamedApp() throws Exception {
        openHome();
        ViewGroup container = tab(6, EssentialsFragment.class).getView().findViewById(R.id.frag_essential_Container);
        // The container holds a single group whose children are the banner rows; both counts are
        // checked so the cast and child access below cannot fail.
        waitUntil(() -> container.getChildCount() == 1 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
        ViewGroup row = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // A positive height shows the row was measured and laid out, not only added.
        assertTrue(row.getHeight() > 0);

        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), className(next));
        // "1002" is the id of the app the first banner names.
        assertEquals("1002", ((MediaBean) next.getSerializableExtra(ExtraNames.EXTRA_MEDIA)).getId());
    }
}
