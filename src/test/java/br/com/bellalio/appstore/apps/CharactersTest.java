/*
 * Walks the characters tab of the home, a character's own app grid and the category visualization
 * screen, each after the anonymous home is saved. Every check waits until the expected number of
 * names is under the decor view, then compares them with the backend's data. The first test takes
 * the intent the grid click started and builds the CharacterActivity from it, as the phone would.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.CategoryVisualizationActivity;
import br.com.bellalio.appstore.activity.CharacterActivity;
import br.com.bellalio.appstore.activity.HomeActivity;

/** Job 20: the characters tab, a character's apps, and the category visualization. */
public class CharactersTest extends BackendTestCase {

    @Test
    public void theCharactersTabSurvivesAPauseAndOpensACharacter() {
        Apps.anonymous(backend.url());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager tabs = home.get().findViewById(R.id.appstore_screen_home_pager);
        // The false argument skips the smooth scroll, so the page switches at once.
        tabs.setCurrentItem(3, false); // Characters
        View root = home.get().getWindow().getDecorView();
        // The names arrive after setup() returns, so the test waits for exactly two before
        // comparing them in screen order.
        waitUntil(() -> Apps.texts(root, R.id.character_app_name).size() == 2);
        assertEquals(Arrays.asList("Captain Hero", "Robo Friends"), Apps.texts(root, R.id.character_app_name));

        home.pause().resume(); // Otto refuses a second registration
        RecyclerView grid = root.findViewById(R.id.recycler_view);
        // The click only records a start; getNextStartedActivity takes that intent so the test can
        // build the activity itself.
        grid.getChildAt(0).performClick();
        Intent character = shadowOf(app).getNextStartedActivity();
        assertEquals(CharacterActivity.class.getName(), character.getComponent().getClassName());
        // The home is torn down before the character screen is built, so only one activity is live
        // at a time.
        home.pause().stop().destroy();

        ActivityController<CharacterActivity> c = Robolectric.buildActivity(CharacterActivity.class, character).setup();
        View page = c.get().getWindow().getDecorView();
        waitUntil(() -> Apps.texts(page, R.id.character_grid_app_name).size() == 2);
        assertEquals(Arrays.asList("Puzzle Quest", "Word Hunt"), Apps.texts(page, R.id.character_grid_app_name));
        c.pause().stop().destroy();
    }

    @Test
    public void aCategoryIsVisualizedWithItsCharacters() {
        Apps.anonymous(backend.url());
        CategoryVisualizationActivity.startActivity(app, "characters");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CategoryVisualizationActivity> c =
                Robolectric.buildActivity(CategoryVisualizationActivity.class, intent).setup();
        View root = c.get().getWindow().getDecorView();
        waitUntil(() -> Apps.texts(root, R.id.item_grid_name).size() == 2);
        // containsAll rather than equals, so the order of the two names is not checked here.
        assertTrue(Apps.texts(root, R.id.item_grid_name).containsAll(Arrays.asList("Captain Hero", "Robo Friends")));
        c.pause().stop().destroy();
    }
}
