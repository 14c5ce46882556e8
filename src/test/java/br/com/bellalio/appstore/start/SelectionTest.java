/*
 * Walks the two selection screens the splash opens and hands each one's result back to the splash.
 * The first test starts with no group chosen. The splash fetches settings once and opens group
 * selection, whose spinner holds two countries. Picking the second and pressing enter saves mx and
 * finishes with RESULT_OK, and the splash then goes to the wizard. The second test presets mx and
 * the wizard as seen, so the splash asks for a vertical. Once the sample app list loads, selecting
 * saves mx-apps and the splash then goes home.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.FrontendGroupSelectionActivity;
import br.com.bellalio.appstore.activity.FrontendSelectionActivity;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.wizard.activity.WizardActivity;

/** Jobs 3 and 4: choosing the country group and the vertical, back to the splash. */
public class SelectionTest extends StartCase {

    @Test
    public void theChosenCountryIsKeptAndTheStartGoesOn() throws Exception {
        // Baseline so the check below sees exactly one settings request made by this start.
        int settingsRequests = backend.count("/appstore/settings");
        Intent intent = startSplash(LAUNCHER);
        assertEquals(settingsRequests + 1, backend.count("/appstore/settings"));
        assertEquals(FrontendGroupSelectionActivity.class.getName(), className(intent));
        ActivityController<Activity> groups = open(intent);
        Spinner spinner = groups.get().findViewById(R.id.country_spinner_countries);
        assertEquals(2, spinner.getCount());

        // Index 1 is the second of the two countries; the saved group checked below is mx.
        spinner.setSelection(1);
        // Idles the main looper so the spinner's selection is delivered before the enter button is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        groups.get().findViewById(R.id.country_selection_button_enter).performClick();

        assertTrue(groups.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(groups.get()).getResultCode());
        assertEquals("mx", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.appstore_preference_chosen_frontend_group), null));
        // The result is handed to the splash by hand, matched to the intent it started.
        shadowOf(splash.get()).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(WizardActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void theChosenVerticalShowsSampleAppsAndLeadsHome() throws Exception {
        appStore().provideFrontendService().persistFrontendGroupId("mx");
        appStore().provideWizardService().persistWizardViewed();
        Intent intent = startSplash(LAUNCHER);
        assertEquals(FrontendSelectionActivity.class.getName(), className(intent));
        ActivityController<Activity> verticals = open(intent);
        // Polls until the vertical's app list has an adapter with more than one item.
        waitUntil(() -> {
            RecyclerView apps = verticals.get().findViewById(R.id.appstore_vertical_selection_app_list);
            return apps != null && apps.getAdapter() != null && apps.getAdapter().getItemCount() > 1;
        });
        assertTrue(texts(verticals.get()).contains("Puzzle Quest"));

        verticals.get().findViewById(R.id.button_select_frontend).performClick();

        assertTrue(verticals.get().isFinishing());
        assertEquals("mx-apps", appStore().provideFrontendService().recoverSelectedFrontend().getId());
        // Passes on whatever result code the vertical screen set before finishing.
        shadowOf(splash.get()).receiveResult(intent, shadowOf(verticals.get()).getResultCode(), null);
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }
}
