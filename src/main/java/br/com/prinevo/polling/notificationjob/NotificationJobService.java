package br.com.prinevo.polling.notificationjob;

import br.com.prinevo.polling.Polling;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Job run by the dispatcher at the scheduled window; it only rebroadcasts the saved polling JSON.
 */
public class NotificationJobService extends JobService {
  public static final String TAG = NotificationJobService.class.getSimpleName();

  @Override public boolean onStartJob(JobParameters job) {
    Polling.getLog().debug(TAG, "POLLING", "Notification job has started");
    new NotificationManager(getApplicationContext()).sendBroadcast();
    // The broadcast is sent synchronously, so the job is reported finished right away.
    return false; // Answers the question: "Is there still work going on?"
  }

  @Override public boolean onStopJob(JobParameters job) {
    // Returning false means an interrupted job is not rescheduled.
    return false; // Answers the question: "Should this job be retried?"
  }
}
