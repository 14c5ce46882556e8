package br.com.bellalio.appstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.appstore.activity.FrontendGroupSelectionActivity;
import br.com.bellalio.appstore.activity.SplashActivity;

public class StartTest extends BackendTestCase {

    @Test
    public void firstStartAsksForTheCountryGroup() {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(1, backend.count("/appstore/settings"));
        assertEquals(FrontendGroupSelectionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
