/*
 * Drives the app's start into the two wizard screens through Robolectric and checks how each one
 * ends. The first test saves a frontend group, expects the splash to route to WizardActivity, and
 * reads the first page. It then presses next until some activity start is queued, and expects a
 * SplashActivity restart with FLAG_ACTIVITY_CLEAR_TOP and the wizard no longer due. The second
 * test builds VitrineWizardActivity twice. Back leaves with result code 666 and the wizard still
 * due, while tapping the single vitrine option starts the splash and clears the flag.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.wizard.activity.VitrineWizardActivity;
import br.com.bellalio.appstore.wizard.activity.WizardActivity;

/** Job 5: the multi-page wizard and the one-page vitrine wizard. */
public class WizardTest extends StartCase {

    @Test
    public void thePagesShowTheServerTextsAndTheEndRestartsTheSplash() throws Exception {
        // The group id is stored before the splash starts, so the routing asserted on the next
        // line already sees it.
        appStore().provideFrontendService().persistFrontendGroupId("br");
        Intent intent = startSplash(LAUNCHER);
        assertEquals(WizardActivity.class.getName(), className(intent));
        ActivityController<Activity> wizard = open(intent);
        ViewPager pager = wizard.get().findViewById(R.id.appstore_screen_wizard_pager);
        // Page 0 has no child view to read until the adapter is set, so the text check waits for
        // it.
        waitUntil(() -> pager.getAdapter() != null);
        assertTrue(texts(pager.getChildAt(0)).contains("Welcome"));

        // Presses next at most ten times and stops as soon as any start is queued, so a last page
        // that never starts anything cannot loop forever. peek leaves the intent on the queue for
        // the read below.
        for (int i = 0; i < 10 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            wizard.get().findViewById(R.id.appstore_screen_wizard_button_next).performClick();
        }

        // get, unlike peek, takes the intent off the queue.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), className(restart));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(wizard.get().isFinishing());
        assertFalse(appStore().provideWizardService().shouldShowWizard());
    }

    @Test
    public void theVitrineWizardStartsOnceAndBackLeaves() {
        // setup() runs create, start and resume, so the views used below exist.
        ActivityController<VitrineWizardActivity> vitrine = Robolectric.buildActivity(VitrineWizardActivity.class).setup();
        vitrine.get().onBackPressed();
        // Leaving by back must not mark the wizard as seen.
        assertEquals(666, shadowOf(vitrine.get()).getResultCode());
        assertTrue(appStore().provideWizardService().shouldShowWizard());

        // A new instance is built for the second path, the tap on the single vitrine.
        vitrine = Robolectric.buildActivity(VitrineWizardActivity.class).setup();
        vitrine.get().findViewById(R.id.appstore_wizard_vertical_unique_vitrine).performClick();
        assertEquals(SplashActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
        assertFalse(appStore().provideWizardService().shouldShowWizard());
    }
}
