package br.com.bellalio.appstore.notification.robben;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.SimpleJobService;

/**
 * Job service that uploads the analytics events stored while offline, for the job tagged
 * ROBBEN_OFFLINE_EVENTS that RobbenScheduler schedules.
 */
public class RobbenJobService extends SimpleJobService {

    public static final String ROBBEN_OFFLINE_EVENTS = "ROBBEN_OFFLINE_EVENTS";
    private static final String TAG = RobbenJobService.class.getSimpleName();

    @Override
    public int onRunJob(JobParameters job) {
        LogUtil.debug(TAG, "onRunJob() called for job " + job.getTag());
        // Any other tag is refused without retry, so the dispatcher does not run an unknown job
        // again.
        if (!ROBBEN_OFFLINE_EVENTS.equals(job.getTag())) {
            return JobService.RESULT_FAIL_NORETRY;
        }
        // Reads the stored events on this background thread and sends them; the server reply
        // arrives later and deletes the events it accepted, the others stay for the next run.
        AppStoreApplication.getInstance().provideRobbenService().deleteSentEvents();
        // Success is reported at once. Events the server does not accept wait for the next
        // recurring run, not for a retry.
        return JobService.RESULT_SUCCESS;
    }
}
