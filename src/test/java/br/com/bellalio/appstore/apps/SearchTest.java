/*
 * Drives the home drawer's search against the backend the base class points the app at, then
 * checks what the search list fragment draws. Each test calls Apps.anonymous with the backend URL,
 * opens a fresh HomeActivity, and destroys it afterwards. search() types a keyword, fires the
 * keyboard's search action and runs the main looper once so the fragment is in place before its
 * view is read. Results arrive over the network, so the tests wait on adapter counts. Paging is
 * checked by scrolling and by counting the requests the backend saw for the next page's path.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.constants.FragmentNames;
import br.com.bellalio.appstore.fragment.MediaListFragment;
import br.com.bellalio.appstore.model.MediaBean;

/** Job 14: search from the home drawer, its next page and the empty result. */
public class SearchTest extends BackendTestCase {

    /**
     * Kept so closeHome can take the activity through pause, stop and destroy after each test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() {
        // Called before the activity is built, so what it sets up is already there when
        // HomeActivity first creates itself.
        Apps.anonymous(backend.url());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    private View search(String keyword) {
        EditText field = home.findViewById(R.id.appstore_screen_home_drawer_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs what the search action posted, so the fragment it shows is attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // If no fragment carries this tag, findFragmentByTag returns null and this line throws
        // instead of returning a view.
        return home.getSupportFragmentManager().findFragmentByTag(FragmentNames.FRAG_MEDIA_LIST).getView();
    }

    @Test
    public void resultsComeUnderTheTermAndTheNextPageFollows() {
        View screen = search("retro");
        RecyclerView list = screen.findViewById(R.id.fragNewMediaList_mediaListView);
        // one header, 12 apps, the footer
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 14);
        // Child 0 is the header holding the term followed by " :", and child 1 is the first app's
        // row.
        assertEquals("retro :", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Retro Pixel 01", ((TextView) list.getChildAt(1).findViewById(R.id.compNewMediaListItem_textMediaName))
                .getText().toString());
        // Five scrolls of 3000 px go well past the 14 rows, so the end of the list is reached.
        // Idling after each scroll lets the work the scroll sets off run on the main thread.
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 3000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count goes from 14 to 16 once the next page is drawn, and the backend must have seen
        // that page's path exactly once, so scrolling further did not ask for it twice.
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(1, backend.count("/appstore/media/search/35/retro/12/12"));
    }

    @Test
    public void aListMadeForAKeywordShowsWhatIsFound() {
        MediaListFragment fragment = MediaListFragment.newInstanceByKeyword("retro");
        // commitNow attaches the fragment at once, so its view exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.fragMediaList_listView);
        // the banner header, then the apps
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Item 0 is the banner header, so the first app is item 1; its model is read from the
        // adapter, not from a drawn row.
        assertEquals("Retro Pixel 01", ((MediaBean) list.getAdapter().getItem(1)).name);
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() {
        String next = "/appstore/media/search/35/pixel/12/12";
        View screen = search("pixel");
        RecyclerView list = screen.findViewById(R.id.fragNewMediaList_mediaListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 14);
        // The dispatcher of the app's main Retrofit client, used to know when the refused request
        // has fully finished.
        okhttp3.Dispatcher http = dispatcher(AppStoreApplication.getInstance().provideRetrofitInstance());
        // From here the backend answers the next page with 500. The finally block sets the refusal
        // back to 0 so the retry, and later tests, get real answers.
        backend.refuse(next, 500);
        try {
            list.scrollBy(0, 3000);
            // Waits until the refused request has reached the backend and the client has no call
            // left running. The looper is then run so the failure is handled before the refusal is
            // lifted.
            waitUntil(() -> backend.count(next) == 1 && http.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.refuse(next, 0);
        }
        // Scrolling up and back down makes the list ask for the page again. A count of two shows
        // the failed page was requested once more and not skipped.
        list.scrollBy(0, -500);
        list.scrollBy(0, 3000);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(2, backend.count(next));
    }

    @Test
    public void anEmptyResultSaysSo() {
        // A keyword with no results: the empty message must become visible while the list itself
        // is gone.
        View screen = search("chess");
        View empty = screen.findViewById(R.id.fragNewMediaList_textSearchEmpty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fragNewMediaList_mediaListView).getVisibility());
    }
}
