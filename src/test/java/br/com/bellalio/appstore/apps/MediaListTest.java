/*
 * Checks the screen that lists one category's apps as a card grid, run against the test backend.
 * Each test opens MediaListActivity through open, which also checks the action-bar title, and
 * reads the grid with names. The first test checks the two cards of the "tools" category and that
 * a tap on a card starts the details screen with that card's media. The second checks that a
 * failed first load shows the error view and that the retry button recovers it. The third checks
 * that scrolling to the end appends the next page once, with no duplicated apps.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.model.MediaBean;

/** Job 13: a category's card grid, its next page, a tap to details. */
public class MediaListTest extends BackendTestCase {

    /**
     * Passes the category as an Intent extra; setup() takes the activity through create, start and
     * resume before the title check and the view lookup.
     */
    private RecyclerView open(String id, String name) {
        Intent i = new Intent(app, MediaListActivity.class).putExtra(ExtraNames.EXTRA_CATEGORY, new CategoryBean(id, name));
        MediaListActivity a = Robolectric.buildActivity(MediaListActivity.class, i).setup().get();
        assertEquals(name, a.getSupportActionBar().getTitle());
        return a.findViewById(R.id.fragNewMediaList_mediaListView);
    }

    /** The names the grid shows (the last cell is the loading footer). */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // getChildCount counts only the rows laid out now, not every adapter item, so rows
        // scrolled out of view are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.similar_app_item_app_name);
            // Cells without the name view, such as the loading footer, are skipped.
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void gridShowsTheCategoryAndATapOpensDetails() {
        RecyclerView list = open("tools", "Tools");
        waitUntil(() -> names(list).size() == 2);
        assertEquals("[Note Keeper, Photo Fix]", names(list).toString());

        // Child 1 is the second card, "Photo Fix", so the details intent must carry media id 1004.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", ((MediaBean) next.getSerializableExtra(ExtraNames.EXTRA_MEDIA)).id);
    }

    @Test
    public void aGridRetriedAfterARefusalShowsItsApps() {
        // The list is declared outside the try so it stays usable after the finally block has
        // lifted the refusal.
        RecyclerView list;
        backend.refuse("/appstore/media/", 500);
        try {
            list = open("tools", "Tools");
            View refused = list.getRootView().findViewById(R.id.fragShowError_layoutError);
            waitUntil(() -> refused.getVisibility() == View.VISIBLE);
        } finally {
            // Runs even when the wait fails, so the 500 refusal on the media path never carries
            // over to later tests.
            backend.refuse("/appstore/media/", 0);
        }
        list.getRootView().findViewById(R.id.fragShowError_btnRetry).performClick();
        waitUntil(() -> names(list).size() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageOnce() {
        RecyclerView list = open("retro", "Retro");
        // The first page is 13 adapter items: 12 apps plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        for (int i = 0; i < 5; i++) {
            // Each scroll is followed by idling the main looper, so the posted scroll callbacks
            // and page request run before the next scroll; five scrolls to the end must still load
            // the next page only once.
            list.scrollBy(0, 2000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        List<MediaBean> shown = ((br.com.bellalio.appstore.adapter.AppsListAdapter<?>) list.getAdapter()).getAppList();
        HashSet<String> ids = new HashSet<>();
        for (MediaBean m : shown) {
            ids.add(m.id);
        }
        // 15 items less the footer leaves 14 apps, so the second page adds 2; 14 distinct ids
        // among 14 entries shows that no app was appended twice.
        assertEquals(14, ids.size());
        assertEquals(14, shown.size());
    }
}
