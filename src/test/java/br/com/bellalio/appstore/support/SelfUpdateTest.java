/*
 * Checks the self-update flow the splash runs when the settings answer carries X-MIP-VC-* headers,
 * set through the backend's offerUpdate. In the optional case the test accepts the offer and
 * grants storage, accepts the download, and sees the app go on to FrontendGroupSelectionActivity
 * while the APK is saved. On a second start it expects the install prompt and a package-archive
 * intent. The blocking cases play the DownloadManager's part: they copy the requested URL to the
 * requested destination and mark the download successful. A correct checksum then installs and
 * finishes the splash, and a wrong one asks to try again. After each test Veronica is shut down
 * and FileProvider's cached roots are cleared.
 */
package br.com.bellalio.appstore.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.nio.file.StandardCopyOption;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.FrontendGroupSelectionActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.prinevo.veronica.Veronica;

/** Job 51: self-update offered by the settings answer (X-MIP-VC-*), optional or blocking. */
public class SelfUpdateTest extends BackendTestCase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Started as the home screen would start it, with setup() running create, start and resume.
     */
    private ActivityController<SplashActivity> start() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Waits for the update dialog with this title and taps its positive button. */
    private void tapUpdate(int title) {
        // The title is matched as well, because each step of the flow shows another dialog and
        // only the one named should be tapped.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && app.getString(title).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click queued before the caller checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File apk() {
        // The name carries 521, the version code every test in this class offers.
        return new File(app.getExternalFilesDir(null), "veronica/update-521.apk");
    }

    @Test
    public void optionalUpdateIsOfferedDownloadedAndInstalled() {
        backend.offerUpdate(521, false);
        ActivityController<SplashActivity> splash = start();
        tapUpdate(R.string.veronica_need_update_available_title);
        // The first accept must ask for write storage before anything is downloaded.
        assertEquals(STORAGE, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(STORAGE);
        // No system dialog answers here, so the grant is set on the shadow and the result callback
        // is called directly with the app's storage request code.
        splash.get().onRequestPermissionsResult(RequestCode.PERMISSION_STORAGE, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(app).clearNextStartedActivities(); // the system's permission screen
        tapUpdate(R.string.veronica_need_update_download_initialize_title);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The app must go on to frontend selection while the optional download is still running.
        assertEquals(FrontendGroupSelectionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> apk().exists());
        // The first splash is fully torn down, so the next start meets the file already
        // downloaded.
        splash.pause().stop().destroy();

        ActivityController<SplashActivity> again = start();
        tapUpdate(R.string.veronica_need_update_install_title);
        // The install intent is started for a result.
        Intent install = shadowOf(again.get()).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Handing over to the installer finishes the splash.
        assertTrue(again.get().isFinishing());
    }

    /** A blocking update offered, accepted, and its download done by the DownloadManager (the host's part). */
    private SplashActivity blockingUpdateDownloaded(String md5) throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        backend.offerUpdate(521, true, md5);
        ActivityController<SplashActivity> splash = start();
        tapUpdate(R.string.veronica_blocked_update_title);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must be queued before the test acts as the download service.
        waitUntil(() -> shadowOf(dm).getRequestCount() == 1);
        // The test does not know the request id, so it scans up from 0; the wait above ensures one
        // exists, so the loop ends.
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
        // The real update zip is fetched from the backend and written where the app asked, so the
        // app's checksum check reads real bytes.
        try (InputStream in = new URL(r.getUri().toString()).openStream()) {
            Files.copy(in, new File(r.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Moves the main looper's clock on by one second, running whatever became due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash.get();
    }

    @Test
    public void blockingUpdateKeepsTheAppClosedUntilInstalled() throws Exception {
        SplashActivity splash = blockingUpdateDownloaded(null);
        waitUntil(splash::isFinishing);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // The install is the only start: nothing is launched after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void blockingUpdateWithWrongMd5AsksToTryAgain() throws Exception {
        // The announced md5 is chosen so that it does not match the served file.
        SplashActivity splash = blockingUpdateDownloaded("0123456789abcdef0123456789abcdef");
        tapUpdate(R.string.veronica_blocked_update_try_again_title);
        assertFalse(splash.isFinishing());
        // The splash stays open and nothing is launched.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Veronica and FileProvider's roots are kept per process: a new process for each test. */
    @After
    public void endProcess() throws Exception {
        // Veronica is obtained per application, so it is shut down to keep its state out of the
        // next test.
        Veronica.getInstance(app).shutdown();
        // sCache is FileProvider's private static map of path roots; clearing it through
        // reflection makes each test build its roots again.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
