/*
 * Checks that a search repeated without a server shows its saved first page. A search for "puzzle"
 * from HomeActivity's drawer field is run while the backend answers, and the test waits for three
 * results. The backend is then stopped and the same keyword searched again; the new list must hold
 * the same three items and be visible. search fills the field, fires the search editor action,
 * idles the main looper and returns the list inside the fragment tagged FRAG_MEDIA_LIST.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.constants.FragmentNames;

/**
 * Job 14 without a connection: a search made before shows its saved first page. The stand-in is
 * stopped, so this class holds this one test.
 */
public class SearchOfflineTest extends BackendTestCase {

    @Test
    public void aRepeatedSearchShowsTheSavedPageWhenTheServerIsGone() {
        Apps.anonymous(backend.url());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView online = search(controller.get(), "puzzle");
        // The adapter can be null until the first results are set, hence the null check.
        waitUntil(() -> online.getAdapter() != null && online.getAdapter().getItemCount() == 3);

        // From here every request fails, so the three items can come only from what the app saved
        // of the first search.
        backend.stop();
        RecyclerView offline = search(controller.get(), "puzzle");
        View error = controller.get().findViewById(R.id.fragShowError_layoutError);
        // Waits for either outcome, so a shown error ends the wait at once and the next assertion
        // fails instead of the wait timing out.
        waitUntil(() -> offline.getAdapter() != null || error.getVisibility() == View.VISIBLE);
        assertEquals(3, offline.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, offline.getVisibility());
        controller.pause().stop().destroy();
    }

    private static RecyclerView search(HomeActivity home, String keyword) {
        EditText field = home.findViewById(R.id.appstore_screen_home_drawer_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the posted work, including the fragment transaction, so findFragmentByTag can find
        // the list fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag(FragmentNames.FRAG_MEDIA_LIST).getView()
                .findViewById(R.id.fragNewMediaList_mediaListView);
    }
}
