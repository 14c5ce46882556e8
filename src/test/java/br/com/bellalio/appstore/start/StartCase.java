package br.com.bellalio.appstore.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.activity.SplashActivity;

/** The start and home jobs: launching the splash as the launcher does and reading what it opens. */
public abstract class StartCase extends BackendTestCase {

    /**
     * ACTION_MAIN with CATEGORY_LAUNCHER, the intent a tap on the home-screen icon delivers.
     */
    protected static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    protected ActivityController<SplashActivity> splash;

    /** The bus and the services outlive a test: a splash left running would route the next one too. */
    @After
    public void closeSplash() {
        // A test that never started a splash leaves it null, and one the test already destroyed is
        // skipped.
        if (splash != null && !splash.get().isDestroyed()) {
            // Pause, stop and destroy, in the order the system ends an activity.
            splash.pause().stop().destroy();
        }
    }

    /** Launches the splash with the intent and waits until it opens the next screen. */
    protected Intent startSplash(Intent intent) {
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return nextStarted();
    }

    /**
     * The peek waits without taking anything. The get then removes the intent from the queue, so
     * the next call returns the activity started after it.
     */
    protected Intent nextStarted() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String className(Intent intent) {
        // An implicit intent has no component, so this throws NullPointerException for one.
        return intent.getComponent().getClassName();
    }

    protected static AppStoreApplication appStore() {
        return AppStoreApplication.getInstance();
    }

    /** Opens the screen the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        // The unchecked cast only holds if the caller's T matches the named class. A mismatch
        // fails where the activity is used, not here.
        return Robolectric.buildActivity((Class<T>) Class.forName(className(intent)), intent).setup();
    }

    /** The texts shown in the view tree. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so hidden pages and empty
        // texts add nothing.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
