package br.com.bellalio.appstore.notification.robben;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.infrastructure.BaseScheduler;
import br.com.bellalio.appstore.infrastructure.Scheduler;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

/**
 * Schedules the recurring job that uploads the analytics events stored while offline
 * (RobbenJobService).
 */
public class RobbenScheduler extends BaseScheduler<FirebaseJobDispatcher> implements Scheduler {

    /**
     * Seconds per hour, used for the execution window; 6 * 3600 = 21600 seconds.
     */
    public static final int HOUR_AS_SEC = 3600;
    private static final String TAG = RobbenScheduler.class.getSimpleName();

    public RobbenScheduler(Context context) {
        super(context);
    }

    @Override
    public FirebaseJobDispatcher baseScheduler() {
        // Builds a new dispatcher on every call; nothing is cached between schedule and cancel.
        return new FirebaseJobDispatcher(new GooglePlayDriver(context()));
    }

    /**
     * The action only names the trigger in the log; the job uploads the stored events whatever
     * started it. A job already scheduled is kept.
     */
    @Override
    public void schedule(String action) {
        LogUtil.debug(TAG, "Scheduling offline analytics upload, action " + action);
        // The tag must equal the one RobbenJobService checks, or every run fails without retry.
        // FOREVER keeps the job across reboots. The window lets each run start any time from 0 to
        // 21600 seconds, and only while some network is available.
        final Job job = baseScheduler()
                .newJobBuilder()
                .setService(RobbenJobService.class)
                .setTag(RobbenJobService.ROBBEN_OFFLINE_EVENTS)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(0, 6 * HOUR_AS_SEC))
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();

        baseScheduler().schedule(job);
    }

    /**
     * Cancels only the upload job; other jobs on the dispatcher stay scheduled.
     */
    @Override
    public void cancel() {
        baseScheduler().cancel(RobbenJobService.ROBBEN_OFFLINE_EVENTS);
    }
}
