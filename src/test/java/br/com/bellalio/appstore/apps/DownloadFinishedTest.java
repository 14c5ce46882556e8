/*
 * Checks what happens when a download ends after its details screen is gone. A subscribed,
 * signed-in user on a phone ready to install starts the download, the screen is destroyed, and
 * then completeDownload plays the system's part. Each test reads the statistics event the backend
 * received for the package and the notification posted under the app's id, then sends that
 * notification's content intent to see which screen it opens.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.InstallReceiverActivity;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;

/** Job 18: a download ends after the user left the details: notification, statistics, local state. */
public class DownloadFinishedTest extends BackendTestCase {

    /**
     * Sent as X-MSISDN at sign-in; the success event must contain it.
     */
    private static final String USER = "5511900000301";

    @Before
    public void subscribedUser() {
        // The subscription is registered before the sign-in request fetches the home and token.
        backend.subscribe(USER);
        Apps.signedIn(backend.url(), USER);
        Apps.phoneReadyToInstall();
    }

    /** Starts the download of the app in its details and leaves the screen. */
    static DownloadManager.Request startAndLeave(Context app, String id) {
        ActivityController<MediaDetailsActivity> c = MediaDetailsTest.open(app, id);
        Button button = c.get().findViewById(R.id.appstore_screen_media_details_action);
        // Waits until the details are loaded and the button offers Download.
        waitUntil(() -> button.getText().toString().equals(app.getString(R.string.appstore_button_textDownload)));
        // lastDownload returns the request with the highest id below 100; keeping the one from
        // before the tap lets the wait spot the new request by identity.
        DownloadManager.Request before = Apps.lastDownload();
        button.performClick();
        waitUntil(() -> Apps.lastDownload() != before);
        // The screen is destroyed before the download completes, which is the case this class
        // tests.
        c.pause().stop().destroy();
        return Apps.lastDownload();
    }

    private Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tests look notifications up by the app's id, such as 1001.
        return shadowOf(nm).getNotification(id);
    }

    /** The download statistics the stand-in received for the package. */
    static String statistics(String pkg) {
        // Waits until some received statistics body mentions the package, then returns the first
        // body that does.
        waitUntil(() -> backend.received("/appstore/statistics/downloads").toString().contains(pkg));
        for (String e : backend.received("/appstore/statistics/downloads")) {
            if (e.contains(pkg)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void aFinishedDownloadIsNotifiedAndReportedAndItsTapInstalls() throws Exception {
        Apps.completeDownload(startAndLeave(app, "1001"));
        String event = statistics("com.example.puzzlequest");
        // The event is also the failure message, so a failing check shows what was received.
        assertTrue(event, event.contains(USER) && event.contains("SUCCESS"));

        Notification n = notification(1001);
        assertEquals("Puzzle Quest", shadowOf(n).getContentTitle().toString());
        // Sending the content intent stands for the user's tap; the started activity is awaited
        // before it is taken.
        n.contentIntent.send();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallReceiverActivity.class.getName(), install.getComponent().getClassName());
        // The install screen gets the downloaded file's path in its uri extra, and that file must
        // exist.
        assertTrue(new File(install.getStringExtra("uri")).exists());
    }

    @Test
    public void aFailedDownloadIsNotifiedAndReportedAndItsTapOpensTheDetails() throws Exception {
        // With fail set, the request is marked failed without writing the file.
        Apps.completeDownload(startAndLeave(app, "1002"), true);
        assertTrue(statistics("com.example.skyracer").contains("ERROR"));

        notification(1002).contentIntent.send();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MediaDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
