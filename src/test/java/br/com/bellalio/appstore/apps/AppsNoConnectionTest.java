/*
 * Checks that the category grid and the app details fall back to their error panels when no server
 * answers. The @Before first saves the home and the frontend choice from the working backend, then
 * points the app elsewhere, so each screen starts as after a normal start but its own calls fail.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.CategoryBean;

/** Jobs 13 and 15 with no server to reach: the screens show their error panel with a retry. */
public class AppsNoConnectionTest extends BackendTestCase {

    @Before
    public void nowhere() {
        Apps.anonymous(backend.url());
        // Only calls made after this fail; the home and choices saved above stay in place.
        pointAt("http://127.0.0.1:1");
    }

    @Test
    public void theCategoryGridShowsTheNoConnectionPanel() {
        Intent i = new Intent(app, MediaListActivity.class).putExtra(ExtraNames.EXTRA_CATEGORY, new CategoryBean("tools", "Tools"));
        ActivityController<MediaListActivity> c = Robolectric.buildActivity(MediaListActivity.class, i).setup();
        View panel = c.get().findViewById(R.id.fragShowError_layoutError_noConnection);
        // The panel becomes visible only after setup() returns, so the test polls for it.
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        // With the panel shown, the grid itself must be gone, not just empty.
        assertEquals(View.GONE, c.get().findViewById(R.id.fragNewMediaList_mediaListView).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void theDetailsShowTheErrorPanel() {
        ActivityController<MediaDetailsActivity> c = MediaDetailsTest.open(app, "1003");
        View panel = c.get().findViewById(R.id.fragShowError_layoutError);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        // a failed call is reported as a generic error here (nothing makes the -1001 "offline" code)
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.fragShowError_btnRetry).getVisibility());
        c.pause().stop().destroy();
    }
}
