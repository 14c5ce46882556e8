/*
 * Checks the polled-notification cycle. A connectivity broadcast makes the app poll
 * /api/v3/notification/current and schedule a NotificationJobService job for the answer's display
 * time. Running that job shows the notification and removes the job. A second poll, whose answer
 * is already due, leaves no job and stores the next request time taken from the interval headers.
 * A last broadcast before that time must not poll again.
 */
package br.com.bellalio.appstore.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.prinevo.polling.notificationjob.NotificationJobService;

public class PollingNotificationTest extends BackendTestCase {

    private static final String POLL = "/api/v3/notification/current";

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void polledNotificationIsScheduledShownThenIntervalKept() {
        // Cleared first, so the job found below can only come from this test's broadcast.
        FirebaseJobDispatcher.clearScheduledJobs();
        connectivityChanged();
        waitUntil(() -> FirebaseJobDispatcher.getScheduledJob(NotificationJobService.TAG) != null);
        Job job = FirebaseJobDispatcher.getScheduledJob(NotificationJobService.TAG);
        JobTrigger.ExecutionWindowTrigger w = (JobTrigger.ExecutionWindowTrigger) job.getTrigger();
        // The backend dates its first notification two minutes ahead in a format without seconds,
        // so the window opens within 120 seconds.
        assertTrue(w.getWindowStart() > 0 && w.getWindowStart() <= 120);
        // The job's window is 30 seconds wide.
        assertEquals(30, w.getWindowEnd() - w.getWindowStart());

        Robolectric.buildService(NotificationJobService.class, FirebaseJobDispatcher.newStartIntent(app, job))
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(nm).size() == 1);
        assertEquals("New game", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
        // Once it has run and shown its notification, the job is no longer scheduled.
        assertNull(FirebaseJobDispatcher.getScheduledJob(NotificationJobService.TAG));

        // The next one is due in the past: not scheduled, and the interval headers set the next request.
        connectivityChanged();
        waitUntil(() -> backend.count(POLL) == 2);
        waitUntil(() -> prefs().getLong("preferences_polling_next_time_to_request", 0) > 0);
        long next = prefs().getLong("preferences_polling_next_time_to_request", 0) - System.currentTimeMillis();
        // The next request is expected between 3,500,000 ms (just under an hour) and 7,200,000 ms
        // (two hours) from now, the range this test expects the interval headers to give.
        assertTrue(next > 3500000 && next <= 7200000);
        assertNull(FirebaseJobDispatcher.getScheduledJob(NotificationJobService.TAG));
        connectivityChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // Still two polls: a broadcast before the stored next request time makes no request.
        assertEquals(2, backend.count(POLL));
    }
}
