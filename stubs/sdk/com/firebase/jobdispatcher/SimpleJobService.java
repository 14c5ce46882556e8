/* Stand-in for Firebase JobDispatcher's SimpleJobService (a JobService whose work runs off the main thread; the scheduling service is not available here): onStartJob runs onRunJob on an AsyncTask thread, then reports jobFinished on the main thread. */
package com.firebase.jobdispatcher;

import android.os.AsyncTask;

public abstract class SimpleJobService extends JobService {

    /**
     * Runs on a background thread; returns RESULT_SUCCESS, RESULT_FAIL_RETRY or RESULT_FAIL_NORETRY.
     */
    public abstract int onRunJob(JobParameters job);

    @Override
    public boolean onStartJob(final JobParameters job) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return onRunJob(job);
            }

            @Override
            protected void onPostExecute(Integer result) {
                jobFinished(job, result == RESULT_FAIL_RETRY);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
