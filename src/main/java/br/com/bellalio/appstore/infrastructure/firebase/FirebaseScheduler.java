/*
 * Schedules the recurring background job through Firebase JobDispatcher, building each job for
 * FirebaseJobService with the action as an extra. Each call gets a fresh dispatcher via
 * baseScheduler(), and cancel removes every job known to that dispatcher, not only this tag.
 */
package br.com.bellalio.appstore.infrastructure.firebase;

import android.content.Context;
import android.os.Bundle;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.infrastructure.BaseScheduler;
import br.com.bellalio.appstore.infrastructure.Scheduler;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

public class FirebaseScheduler extends BaseScheduler<FirebaseJobDispatcher> implements Scheduler {

    public static final int HOUR_AS_SEC = 3600;
    public static final int MINUTES_AS_SEC = 60;
    private static final String TAG = FirebaseScheduler.class.getSimpleName();

    public FirebaseScheduler(Context context) {
        super(context);
    }

    @Override
    public FirebaseJobDispatcher baseScheduler() {
        LogUtil.debug(TAG, "Getting FirebaseJobService instance");
        return FirebaseJobService.getInstance(context());
    }

    @Override
    public void schedule(String action) {

        final Job.Builder builder = getJobBuilder();

        // Only a non-empty action is attached; otherwise the job service falls back to "UNKNOWN".
        if (action != null && !action.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("ACTION", action);
            builder.setExtras(bundle);
        }
        LogUtil.debug(TAG, "Scheduling job with action " + action);
        final Job job = builder
                .build();

        baseScheduler().schedule(job);
    }

    private Job.Builder getJobBuilder() {
        // The job recurs with Lifetime.FOREVER, has an execution window of 0 to 21600 seconds (6 ×
        // 3600), needs any network and retries with exponential backoff. With
        // setReplaceCurrent(false), scheduling again under the same tag keeps the job already
        // scheduled, so the action from the first schedule stays in its extras.
        return baseScheduler()
                .newJobBuilder()
                .setService(FirebaseJobService.class)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(0, 6 * HOUR_AS_SEC))
                .setTag(FirebaseJobService.PRINEVO_PERIODIC_JOBS)
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK);
    }

    @Override
    public void cancel() {
        baseScheduler().cancelAll();
    }
}
