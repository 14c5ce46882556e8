/*
 * Checks for the highlights tab: each test opens home, takes tab 0, and waits until "New this
 * week" appears in its tree. Views are located by exact text through a depth-first search. tap
 * climbs from a matched text to the nearest clickable ancestor, and cards climbs from a button's
 * text to the first ancestor that holds a RecyclerView. The tests then check which activity a tap
 * starts and that scrolling a card list to its end adds items and makes one page request.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.highlights.view.fragment.HomeHighlightsFragment;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;

/** Job 7: the highlights tab, its sections, where their taps lead and card paging. */
public class HighlightsTest extends HomeCase {

    /**
     * The root is returned only after the section text shows, so later searches never run against
     * a tab still loading.
     */
    private ViewGroup highlights() throws Exception {
        openHome();
        ViewGroup root = tab(0, HomeHighlightsFragment.class).getView().findViewById(R.id.appstore_highlight_root_view);
        waitUntil(() -> texts(root).contains("New this week"));
        return root;
    }

    /** Taps what shows the text, as a finger on it would: the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // A label inside a clickable row is not clickable itself, so the climb hands the click to
        // the row's listener, as a real touch would.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first, in child index order: the first TextView whose text equals the string exactly
     * is returned, so with two "More" buttons the earlier one in the tree wins. Null means no
     * match anywhere below.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sectionsShowAndTheirTapsOpenDetailsListsAndSignIn() throws Exception {
        ViewGroup root = highlights();
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("Games", "Top apps", "PC games")));

        tap(root, "Photo Fix");
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // activity started by the following tap.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), className(details));
        // "1004" is the id the tapped "Photo Fix" card must pass to the details screen.
        assertEquals("1004", ((MediaBean) details.getSerializableExtra(ExtraNames.EXTRA_MEDIA)).getId());

        tap(root, "See all");
        assertEquals(MediaListActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));

        tap(root, "PC games");
        // This section leads to sign-in instead of a list.
        assertEquals(AuthActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void aCardSectionLoadsTheNextPageAtItsEnd() throws Exception {
        RecyclerView cards = cards(highlights(), "More");
        int shown = cards.getAdapter().getItemCount();
        // The request count is taken before scrolling so that only requests caused by the scroll
        // are measured.
        int asked = backend.count("/appstore/media/list/games/");

        // 10000 pixels is more than the card row's width, and RecyclerView stops at its last item,
        // so this lands at the end of the list.
        cards.scrollBy(10000, 0);

        waitUntil(() -> cards.getAdapter().getItemCount() > shown);
        // Exactly one extra request: reaching the end once must fetch one page and not several.
        assertEquals(asked + 1, backend.count("/appstore/media/list/games/"));
        assertTrue(texts(cards).size() > 0);
    }

    @Test
    public void twoCardSectionsAtTheirEndAtOnceEachShowTheirNextPage() throws Exception {
        ViewGroup root = highlights();
        RecyclerView games = cards(root, "More"), tools = cards(root, "All tools");
        int gamesShown = games.getAdapter().getItemCount(), toolsShown = tools.getAdapter().getItemCount();

        // Both lists reach their end before any waiting, so their page loads run at the same time
        // and each must still grow its own list.
        games.scrollBy(10000, 0);
        tools.scrollBy(10000, 0);

        waitUntil(() -> games.getAdapter().getItemCount() > gamesShown && tools.getAdapter().getItemCount() > toolsShown);
    }

    /** The card list of the section whose button shows the text. */
    private static RecyclerView cards(ViewGroup root, String button) {
        View section = find(root, button);
        // Climbs while the view is not a group or holds no RecyclerView, e.g. from the "More"
        // label up through its header row to the section layout that also holds the cards.
        while (!(section instanceof ViewGroup) || recycler((ViewGroup) section) == null) {
            section = (View) section.getParent();
        }
        return recycler((ViewGroup) section);
    }

    /**
     * Depth-first search returning the first RecyclerView found below the group, or null if none.
     */
    private static RecyclerView recycler(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && recycler((ViewGroup) child) != null) {
                return recycler((ViewGroup) child);
            }
        }
        return null;
    }
}
