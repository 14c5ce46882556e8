/*
 * Tests the home screen reached through HomeCase.openHome. One test reads every pager title and
 * expects the server's sections in an exact order. It also expects the action bar to show the
 * selected frontend's name rather than the app name. The other builds a second HomeActivity with
 * the COUNTRY_CHANGED extra and expects it to start the splash and finish.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import br.com.bellalio.appstore.fragment.CategoryListFragment;
import br.com.bellalio.appstore.fragment.EssentialsFragment;
import br.com.bellalio.appstore.util.DownloadUtil;

/** Job 6: the home screen. */
public class HomeTest extends HomeCase {

    @Test
    public void homeShowsTheServerSectionsAsTabsUnderTheVerticalName() throws Exception {
        HomeActivity activity = openHome();
        ViewPager pager = activity.findViewById(R.id.appstore_screen_home_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }

        // Compared through the list's toString, so both the order and the count of the seven tabs
        // matter.
        assertEquals("[Highlights, Categories, Top, Characters, News, Contest, Banners]", titles.toString());
        CharSequence title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        assertEquals(appStore().provideFrontendService().recoverSelectedFrontend().getName(), title);
        // Makes the previous check meaningful: if the frontend's name equalled the app name, a
        // default title would pass it as well.
        assertNotEquals(app.getString(R.string.app_name), title);
    }

    @Test
    public void aCountryChangeGoesBackToTheSplash() throws Exception {
        openHome();
        ActivityController<HomeActivity> changed = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra(Constants.COUNTRY_CHANGED, true)).setup();

        // With COUNTRY_CHANGED set, home hands control back to the splash so the routing runs
        // again, and finishes itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), className(next));
        assertTrue(changed.get().isFinishing());
    }
}
