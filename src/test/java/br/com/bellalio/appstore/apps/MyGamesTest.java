/*
 * Checks the "my games" screen for a user who owns one item of each kind. The PC game is
 * registered straight on the backend, and the mobile app goes through a completed store download.
 * MyGamesActivity is then opened on tab 0. The test checks that the mobile list shows the
 * downloaded app, that the pager has two pages and that redeemed apps were requested. It then
 * switches to page 1 and reads the PC list through pcGames.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MyGamesActivity;

/** Job 19: my games lists the apps downloaded here, beside the PC games tab. */
public class MyGamesTest extends BackendTestCase {

    /** The names in the PC lists of the pages. */
    private static List<String> pcGames(ViewPager pager) {
        List<String> names = new ArrayList<>();
        // Only the pages the pager currently holds as children are searched; a page without the PC
        // list view gives null and is skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View pc = pager.getChildAt(i).findViewById(R.id.fragMyGamesList_pcGamesListView);
            if (pc != null) {
                names.addAll(Apps.texts(pc, R.id.compNewMediaListItem_textMediaName));
            }
        }
        return names;
    }

    @Test
    public void theMobileTabShowsTheDownloadedAppBesideThePcTab() {
        String user = "5511900000401";
        Apps.signedIn(backend.url(), user);
        Apps.phoneReadyToInstall();
        // Registers the PC game through a direct backend call, not through the UI, so it is owned
        // before the screen loads.
        Apps.call("POST", backend.url() + "/pc/register-game/1006", user);
        Apps.completeDownload(DownloadFinishedTest.startAndLeave(app, "1003"));
        DownloadFinishedTest.statistics("com.example.notekeeper");

        ActivityController<MyGamesActivity> c = Robolectric.buildActivity(MyGamesActivity.class,
                new Intent(app, MyGamesActivity.class).putExtra("extraMyGamesTab", 0)).setup();
        View root = c.get().getWindow().getDecorView();
        // Searches the whole window, so the name may come from whichever page is showing.
        waitUntil(() -> Apps.texts(root, R.id.compNewMediaListItem_textMediaName).contains("Note Keeper"));
        ViewPager pager = c.get().findViewById(R.id.appstore_screen_my_games_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(backend.count("/appstore/my/redeemed-apps") > 0);

        // the PC tab lists the game redeemed for this user
        pager.setCurrentItem(1, false);
        // The page is switched without animation, then the PC list is read once the pager holds
        // its view.
        waitUntil(() -> pcGames(pager).contains("Space Arena PC"));
        c.pause().stop().destroy();
    }
}
