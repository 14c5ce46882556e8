/*
 * Checks that an analytics event made with no network is kept locally and uploaded later. With the
 * active network removed, a push delivered to FirebaseNotificationService must be logged under the
 * FlurryAgent tag while nothing reaches /api/v1/analytics. With the network restored, a boot
 * broadcast is sent and the job found under RobbenJobService.ROBBEN_OFFLINE_EVENTS is started by
 * hand. The test then waits for the RobbenDBHelper store to empty and inspects the first batch PUT
 * to /api/v2/analytics.
 */
package br.com.bellalio.appstore.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.firebase.FirebaseNotificationService;
import br.com.bellalio.appstore.notification.dao.RobbenDBHelper;
import br.com.bellalio.appstore.notification.robben.RobbenJobService;

/** Job 49: analytics events made offline are kept and uploaded later by the job RobbenScheduler schedules. */
public class AnalyticsTest extends BackendTestCase {

    @Test
    public void offlineEventsAreUploadedByTheScheduledJob() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The message data holds only a notification JSON with content type 0 and content 1005,
        // shaped as Firebase would deliver it.
        Robolectric.setupService(FirebaseNotificationService.class).onMessageReceived(new RemoteMessage(
                Collections.singletonMap("notification", "{\"title\":\"Offline\",\"contentType\":0,\"content\":\"1005\"}")));
        // Runs the main-thread work the service queued before the log and request count are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.contains("VIEW_NOTIFICATION_RECEIVED")));
        assertEquals(0, backend.count("/api/v1/analytics"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // After the boot broadcast and idle, the offline-events job is expected to be scheduled.
        // Its service is then started by hand with the dispatcher's start intent, using start id
        // 1.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Job job = FirebaseJobDispatcher.getScheduledJob(RobbenJobService.ROBBEN_OFFLINE_EVENTS);
        Robolectric.buildService(RobbenJobService.class, FirebaseJobDispatcher.newStartIntent(app, job)).create().startCommand(0, 1);
        RobbenDBHelper stored = new RobbenDBHelper(app);
        // An empty store is taken as the sign that the kept events were uploaded.
        waitUntil(() -> stored.getAllRobbens().isEmpty());
        String batch = backend.received("/api/v2/analytics").get(0);
        // The batch must carry the received event marked as offline, with offlineId 1.
        assertTrue(batch, batch.contains("\"action\":\"RECEIVED\"") && batch.contains("\"offlineId\":\"1\"")
                && batch.contains("\"isOffline\":true"));
    }
}
