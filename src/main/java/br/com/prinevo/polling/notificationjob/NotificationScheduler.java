/*
 * Turns a target fire time and an allowed delay into a one-shot Firebase JobDispatcher job that
 * runs NotificationJobService, scheduling it as soon as the object is constructed. The constructor
 * must compute the window and store the context before setNotificationJobDispatcher runs, because
 * that method and the two log helpers read both from fields. The window is kept in seconds
 * relative to the moment of construction.
 */
package br.com.prinevo.polling.notificationjob;

import android.content.Context;

import br.com.prinevo.polling.Polling;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NotificationScheduler {

    private JobTrigger.ExecutionWindowTrigger triggerExecutionWindow;
    private Context mContext;


    private static final String TAG = NotificationScheduler.class.getName();
    private Calendar windowStart;
    private Calendar windowEnd;

    public NotificationScheduler(Calendar dateTimeToFire, Integer maxDelay, Context context) {
        triggerExecutionWindow = getNotificationExecutionWindow(dateTimeToFire, maxDelay);
        mContext = context;
        setNotificationJobDispatcher();

        Polling.getLog().debug(TAG, "POLLING", "Notification has been scheduled");
        Polling.getLog().debug(TAG, "POLLING", "Job should start between " + getTriggerWindowStart()
                + " and " + getTriggerWindowEnd());
    }

    private JobTrigger.ExecutionWindowTrigger getNotificationExecutionWindow(
            Calendar dateTimeToFire, Integer maxDelay) {

        Calendar now = Calendar.getInstance();

        // The window is relative to now: a fire time 10 minutes away with maxDelay 30 gives a
        // window of 600 to 630 seconds. Leftover milliseconds are truncated, and a null maxDelay
        // fails when it is unboxed for the addition.
        long myJobStart = dateTimeToFire.getTimeInMillis() - now.getTimeInMillis();
        int triggerWindowStartInSeconds =
                (int) TimeUnit.MILLISECONDS.toSeconds(myJobStart);
        int triggerWindowEndInSeconds = triggerWindowStartInSeconds + maxDelay;

        return Trigger.executionWindow(
                triggerWindowStartInSeconds, triggerWindowEndInSeconds);
    }

    /**
     * Rebuilds absolute times only for the log by adding the window offset to a fresh now, so they
     * can drift slightly from the moment the window was computed.
     */
    private Date getTriggerWindowStart() {
        windowStart = Calendar.getInstance();
        windowStart.add(Calendar.SECOND, triggerExecutionWindow.getWindowStart());

        return windowStart.getTime();
    }

    private Date getTriggerWindowEnd() {
        windowEnd = Calendar.getInstance();
        windowEnd.add(Calendar.SECOND, triggerExecutionWindow.getWindowEnd());

        return windowEnd.getTime();
    }

    private void setNotificationJobDispatcher() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(mContext));
        // Reusing NotificationJobService.TAG as the tag, with replace-current, means a new
        // schedule supersedes any pending notification job, so at most one is pending;
        // mustSchedule throws rather than returning a failure code.
        Job myJob = dispatcher.newJobBuilder()
                .setService(NotificationJobService.class)
                .setTag(NotificationJobService.TAG)
                .setRecurring(false)
                .setTrigger(triggerExecutionWindow)
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints()
                .build();

        dispatcher.mustSchedule(myJob);

    }
}
