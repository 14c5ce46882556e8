package br.com.bellalio.appstore.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;

/** Sign-in and subscription jobs start from an app that has been started once and has a chosen frontend. */
public abstract class AuthTestCase extends BackendTestCase {

    /** The app started from the launcher (settings and home saved by the splash), then the user's choice saved. */
    protected void startedWith(String group, String frontend, String type) {
        // Started with the launcher action and category so the splash takes its launcher path and
        // saves settings and home.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The splash has finished once it starts its next screen; clearing the record keeps that
        // start out of the test's own checks.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        // Destroyed so the splash does not stay alive beside the screens the test opens.
        splash.pause().stop().destroy();
        FrontendService frontends = AppStoreApplication.getInstance().provideFrontendService();
        frontends.persistFrontendGroupId(group);
        frontends.persistSelectedFrontend(frontend, type);
    }

    /** The user signs in by network (AuthActivity, on the carrier's data), then leaves the carrier network. */
    protected void signedIn(String msisdn) {
        // The server identifies the user by network only while this is set; it is cleared once
        // sign-in finishes, so later requests rely on the saved session.
        backend.network(msisdn);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(app, AuthActivity.class)).setup().get();
        waitUntil(auth::isFinishing);
        backend.network(null);
        // Screens started by sign-in are cleared so tests see only their own starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The activity the screen started for a result, built as the system would start it. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Consumes the next start-for-result; nothing started or a different screen fails with
        // both named.
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        if (i == null || !screen.getName().equals(i.intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + (i == null ? null : i.intent));
        }
        // Built from the very intent that was started, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, i.intent).setup();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void returnResult(Activity to, Activity finished, int requestCode) {
        ShadowActivity s = shadowOf(finished);
        // requestCode must be the one the starting screen used, or its result handler will not
        // match it.
        shadowOf(to).callOnActivityResult(requestCode, s.getResultCode(), s.getResultIntent());
    }
}
