/*
 * Tests what the process start and the splash decide from saved state and the launching intent.
 * Most tests set the frontend group, the selected frontend and the wizard flag through the app's
 * services. They then launch the splash through startSplash and compare the class of the next
 * started activity. Two tests make the backend refuse a path with a status code and reset it with
 * 0 afterwards. One calls the application's onCreate directly to check the cache wipe.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.FrontendSelectionActivity;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.wizard.activity.WizardActivity;

/** Jobs 1 and 2: the process start and the splash's routing. */
public class SplashRoutingTest extends StartCase {

    @Test
    public void processStartAfterAnUpdateWipesTheCache() throws Exception {
        // A file inside the Retrofit cache directory that the wipe must remove.
        File cached = new File(app.getFilesDir(), "retrofitCacheLayer/old-answer");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        // Stores a cache version of 519, one below the 520 the restart is expected to write, so
        // onCreate sees a changed version.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("CACHE_VERSION_CODE", 519).commit();

        app.onCreate();

        assertFalse(cached.exists());
        assertEquals(520, PreferenceManager.getDefaultSharedPreferences(app).getInt("CACHE_VERSION_CODE", 0));
        // Recreates the file; with the saved version now 520, a second onCreate must leave it in
        // place.
        new FileOutputStream(cached).close();
        app.onCreate();
        assertTrue("same version keeps the cache", cached.exists());
    }

    @Test
    public void deepLinkOpensTheMediaDetails() {
        // The media_id query of a VIEW link becomes the id of the MediaBean passed to the details
        // screen.
        Intent next = startSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/app?media_id=1002")));

        assertEquals(MediaDetailsActivity.class.getName(), className(next));
        assertEquals("1002", ((MediaBean) next.getSerializableExtra(ExtraNames.EXTRA_MEDIA)).getId());
    }

    @Test
    public void aChosenGroupGoesToTheWizardThenHome() {
        appStore().provideFrontendService().persistFrontendGroupId("br");
        assertEquals(WizardActivity.class.getName(), className(startSplash(LAUNCHER)));
        // The first splash is closed before the second start so that it cannot route the next
        // launch too.
        splash.pause().stop().destroy();

        appStore().provideWizardService().persistWizardViewed();
        assertEquals(HomeActivity.class.getName(), className(startSplash(LAUNCHER)));
    }

    @Test
    public void aGroupOfTwoVerticalsAsksForOne() {
        appStore().provideFrontendService().persistFrontendGroupId("mx");
        appStore().provideWizardService().persistWizardViewed();
        // With mx chosen and no vertical saved, the splash asks for one instead of going home.
        assertEquals(FrontendSelectionActivity.class.getName(), className(startSplash(LAUNCHER)));
    }

    @Test
    public void theServersVerticalTextsAreKeptForTheNextStart() {
        appStore().provideFrontendService().persistFrontendGroupId("mx");
        // Saves the games vertical of mx before the first start; the second splash must show that
        // vertical's message from the texts the first start kept.
        appStore().provideFrontendService().persistSelectedFrontend("mx-games", "games");
        appStore().provideWizardService().persistWizardViewed();
        startSplash(LAUNCHER);
        splash.pause().stop().destroy();

        splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();

        assertEquals("Warming up the games...",
                ((TextView) splash.get().findViewById(R.id.appstore_screen_splash_message)).getText().toString());
    }

    @Test
    public void settingsRefusedTheStartGoesOn() {
        // A 500 on settings does not stop the start: with group and wizard set, it still reaches
        // home. The refusal is cleared with 0 at the end.
        backend.refuse("/appstore/settings", 500);
        appStore().provideFrontendService().persistFrontendGroupId("br");
        appStore().provideWizardService().persistWizardViewed();

        assertEquals(HomeActivity.class.getName(), className(startSplash(LAUNCHER)));
        backend.refuse("/appstore/settings", 0);
    }

    @Test
    public void homeRefusedShowsTheServerError() {
        backend.refuse("/appstore/home", 500);
        splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());
        // Cleared as soon as the dialog appears, before any assertion can fail and leave the
        // refusal set.
        backend.refuse("/appstore/home", 0);

        // A refused home shows the server error dialog.
        assertTrue(texts(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView())
                .contains(app.getString(R.string.appstore_error_server_title)));
    }
}
