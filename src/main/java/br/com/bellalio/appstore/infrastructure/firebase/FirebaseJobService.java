/*
 * Receives jobs from Firebase JobDispatcher and passes the action stored in the job's extras to
 * the shared background work. The helper is fetched in onCreate, so onRunJob relies on the
 * framework creating the service first. getInstance builds the Google Play backed dispatcher that
 * FirebaseScheduler uses to schedule and cancel these jobs.
 */
package br.com.bellalio.appstore.infrastructure.firebase;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.infrastructure.PrinevoBackgroundJobsUtility;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.SimpleJobService;

/**
 * Job service that runs the shared background work for the job tagged PRINEVO_PERIODIC_JOBS.
 */
public class FirebaseJobService extends SimpleJobService {

    public static final String PRINEVO_PERIODIC_JOBS = "PRINEVO_PERIODIC_JOBS";
    private static final String TAG = FirebaseJobService.class.getSimpleName();
    private PrinevoBackgroundJobsUtility backgroundJobsUtility;

    @Override
    public void onCreate() {
        super.onCreate();
        backgroundJobsUtility = AppStoreApplication.getInstance().provideSchedulerFactory().provideBackgroundJobsUtility();
        LogUtil.debug(TAG, "Service created for job " + PRINEVO_PERIODIC_JOBS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "Service for job " + PRINEVO_PERIODIC_JOBS + " destroyed");
    }

    @Override
    public int onRunJob(JobParameters job) {
        LogUtil.debug(TAG, "onStartJob() called");
        switch (job.getTag()) {
            case PRINEVO_PERIODIC_JOBS:
                String action = "UNKNOWN";
                // FirebaseScheduler stores ACTION only for a non-empty action, so a job scheduled
                // with null or "" runs with "UNKNOWN".
                if (job.getExtras() != null && job.getExtras().containsKey("ACTION")) {
                    action = job.getExtras().getString("ACTION");
                }
                LogUtil.debug(TAG, "Running job " + PRINEVO_PERIODIC_JOBS + ", action: " + action);
                backgroundJobsUtility.runWith(action);
                return JobService.RESULT_SUCCESS;
            // Any other tag is reported as a failure to be retried rather than as a success.
            default:
                return JobService.RESULT_FAIL_RETRY;
        }
    }
    
    public static FirebaseJobDispatcher getInstance(Context context){
        // A new driver and dispatcher are built on each call; nothing is cached.
        final GooglePlayDriver driver = new GooglePlayDriver(context);
        return new FirebaseJobDispatcher(driver);
    }
}
