/*
 * Base for home-screen tests. openHome persists the br group and marks the wizard as seen, so the
 * splash routes straight to home, and keeps that controller in home. tab switches the pager and
 * polls until a fragment of the given type is attached and has a view. find returns the first
 * attached fragment of that type, or null. closeHome tears the home down after each test unless it
 * is already destroyed.
 */
package br.com.bellalio.appstore.start;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;

import org.robolectric.android.controller.ActivityController;

/** Opens the home the way a returning user reaches it: group chosen, wizard seen, through the splash. */
public abstract class HomeCase extends StartCase {

    protected ActivityController<HomeActivity> home;

    protected HomeActivity openHome() throws Exception {
        appStore().provideFrontendService().persistFrontendGroupId("br");
        appStore().provideWizardService().persistWizardViewed();
        // open builds the screen named by the intent the splash started, which here is expected to
        // be home.
        home = open(startSplash(LAUNCHER));
        return home.get();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(int position, Class<T> type) {
        ViewPager pager = home.get().findViewById(R.id.appstore_screen_home_pager);
        pager.setCurrentItem(position);
        // Waits for the view as well, since a fragment can be found in the manager before its view
        // exists and callers read from that view.
        waitUntil(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    @org.junit.After
    public void closeHome() {
        if (home != null && !home.get().isDestroyed()) {
            home.pause().stop().destroy();
        }
    }
}
