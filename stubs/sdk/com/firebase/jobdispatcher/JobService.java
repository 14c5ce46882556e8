/* Stand-in for Firebase JobDispatcher's JobService (a Service that runs scheduled jobs; the scheduling service is not available here): started with FirebaseJobDispatcher.newStartIntent, it looks the job up in the dispatcher's table and calls onStartJob, as the system would. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class JobService extends Service {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL_RETRY = 1;
    public static final int RESULT_FAIL_NORETRY = 2;

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.EXTRA_TAG";

    private static final String TAG = "JobService";

    /**
     * Returns true when work goes on after returning; jobFinished must then be called later.
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * Returns true when the job should be retried.
     */
    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Log.d(TAG, "job finished: " + job.getTag() + ", needsReschedule=" + needsReschedule);
        FirebaseJobDispatcher.onJobFinished(job, needsReschedule);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent != null ? intent.getStringExtra(EXTRA_TAG) : null;
        Job job = tag != null ? FirebaseJobDispatcher.getScheduledJob(tag) : null;
        if (job == null) {
            Log.w(TAG, "no scheduled job with tag " + tag);
        } else if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder here, unlike the library, whose scheduler binds to this service.
        return null;
    }
}
