/*
 * Checks the background work that runs outside any screen by watching request counts on the test
 * backend. One test sends the boot-completed broadcast to the app's own package. It then waits for
 * the heartbeat, notification polling and token registration requests. The other runs the launcher
 * start and finds the job scheduled under the PRINEVO_PERIODIC_JOBS tag. It runs
 * FirebaseJobService with that job's start intent and waits for one more heartbeat.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.appstore.infrastructure.firebase.FirebaseJobService;

/** Job 11: the background jobs from the boot broadcast and from the periodic job the start schedules. */
public class BackgroundJobsTest extends StartCase {

    @Test
    public void bootRunsTheHeartbeatPollingAndTokenRegistration() {
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));

        waitUntil(() -> backend.count("/imalive/status") > 0 && backend.count("/api/v3/notification/current") > 0
                && backend.count("/firebase/register") > 0);
    }

    @Test
    public void theStartSchedulesThePeriodicJobThatRunsThemAgain() {
        appStore().provideFrontendService().persistFrontendGroupId("br");
        startSplash(LAUNCHER);
        Job job = null;
        for (Job scheduled : FirebaseJobDispatcher.getScheduledJobs()) {
            if ("PRINEVO_PERIODIC_JOBS".equals(scheduled.getTag())) {
                job = scheduled;
            }
        }
        // The start must have scheduled the tagged job; the loop keeps the last match if several
        // share the tag.
        assertTrue(job != null);
        assertEquals(FirebaseJobService.class.getName(), job.getService().getName());
        waitUntil(() -> backend.count("/imalive/status") > 0);
        // Counted only after the start's own heartbeat has arrived, so the final wait needs a
        // heartbeat sent by the job run itself.
        int beats = backend.count("/imalive/status");

        Robolectric.buildService(FirebaseJobService.class, FirebaseJobDispatcher.newStartIntent(app, job))
                .create().startCommand(0, 1);

        waitUntil(() -> backend.count("/imalive/status") > beats);
    }
}
