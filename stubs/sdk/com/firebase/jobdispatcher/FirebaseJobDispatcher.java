/* Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (job scheduling through Google Play services, not available here): keeps every scheduled job in one static table by tag, shared by all dispatchers of the process; nothing runs by itself, a test reads getScheduledJobs() and starts a job's service with newStartIntent() as the system would. */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private static final String TAG = "FirebaseJobDispatcher";

    /** Scheduled jobs by tag, in the order they were first scheduled. */
    private static final Map<String, Job> SCHEDULED = new LinkedHashMap<String, Job>();

    /**
     * Never used here. The real dispatcher passes jobs to this driver, which schedules them
     * through Google Play services.
     */
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * A job whose tag is already scheduled replaces it only when it was built with
     * setReplaceCurrent(true); otherwise the scheduled one is kept.
     */
    public int schedule(Job job) {
        synchronized (SCHEDULED) {
            if (!SCHEDULED.containsKey(job.getTag()) || job.shouldReplaceCurrent()) {
                SCHEDULED.put(job.getTag(), job);
                Log.d(TAG, "scheduled " + job);
            }
        }
        return SCHEDULE_RESULT_SUCCESS;
    }

    /** Scheduling never fails here, so this never throws. */
    public void mustSchedule(Job job) {
        schedule(job);
    }

    public int cancel(String tag) {
        synchronized (SCHEDULED) {
            SCHEDULED.remove(tag);
        }
        return CANCEL_RESULT_SUCCESS;
    }

    public int cancelAll() {
        synchronized (SCHEDULED) {
            SCHEDULED.clear();
        }
        return CANCEL_RESULT_SUCCESS;
    }

    /** For tests: the jobs scheduled now, in the order they were first scheduled. */
    public static List<Job> getScheduledJobs() {
        synchronized (SCHEDULED) {
            return new ArrayList<Job>(SCHEDULED.values());
        }
    }

    /** For tests: the scheduled job with this tag, or null. */
    public static Job getScheduledJob(String tag) {
        synchronized (SCHEDULED) {
            return SCHEDULED.get(tag);
        }
    }

    /** For tests: forgets every scheduled job. */
    public static void clearScheduledJobs() {
        synchronized (SCHEDULED) {
            SCHEDULED.clear();
        }
    }

    /**
     * The intent the system would start the job's service with; JobService.onStartCommand runs
     * the scheduled job of that tag.
     */
    public static Intent newStartIntent(Context context, Job job) {
        return new Intent(context, job.getService()).putExtra(JobService.EXTRA_TAG, job.getTag());
    }

    /** Called when a run has ended: a one-shot job that needs no retry leaves the table. */
    static void onJobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (SCHEDULED) {
            Job scheduled = SCHEDULED.get(job.getTag());
            if (scheduled != null && !scheduled.isRecurring() && !needsReschedule) {
                SCHEDULED.remove(job.getTag());
            }
        }
    }
}
