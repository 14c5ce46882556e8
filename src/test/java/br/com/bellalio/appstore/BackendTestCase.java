package br.com.bellalio.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;

/**
 * Runs the app under Robolectric against the backend stand-in: the stand-in starts once per JVM and
 * the app is pointed at it through DynamicHost's saved hosts, as a phone keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected static BackendStandIn backend;

    protected Application app;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = BackendStandIn.start();
        }
    }

    /** APPSTORE_LOG=1 in the environment shows the app's log. */
    @Before
    public void pointAppAtBackend() {
        app = RuntimeEnvironment.getApplication();
        if (System.getenv("APPSTORE_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
            br.com.prinevo.utils.log.LogUtil.setContext(app);
        }
        pointAt(backend.url());
    }

    /** Saves the hosts DynamicHost reads, valid for a day. */
    protected void pointAt(String host) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_dynamic_host_secure), host)
                .putString(app.getString(R.string.pref_key_dynamic_host_insecure), host)
                .putLong(app.getString(R.string.pref_key_dynamic_host_expire_date), System.currentTimeMillis() + 86400000L)
                .commit();
    }

    /** The dispatcher of the OkHttp client behind a Retrofit instance of the app, to wait until its calls are done. */
    protected static okhttp3.Dispatcher dispatcher(retrofit2.Retrofit retrofit) {
        return ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
    }

    /** Runs the main looper, letting the network and background tasks work, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The same, with the looper clock moving 200 ms a round, as it would on a phone: Picasso's dispatcher hands
     * a decoded image over 200 ms later by that clock, which idle() leaves still.
     */
    protected static void waitWithTimeUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }
}
