/*
 * Handles a broadcast by scheduling recurring work with the Firebase and Robben schedulers, then
 * running the background jobs at once, all under the broadcast's action name. Both schedulers come
 * from the application's SchedulerFactory and are null when Google Play Services is unavailable;
 * in that case only the immediate run happens.
 */
package br.com.bellalio.appstore.infrastructure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;

public class BootstrapReceiver extends BroadcastReceiver {

    private static final String TAG = BootstrapReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "onReceive() called");
        SchedulerFactory schedulerFactory = AppStoreApplication.getInstance().provideSchedulerFactory();
        final Scheduler firebaseScheduler = schedulerFactory.getInstance();
        final String action = getAction(intent);
        if (firebaseScheduler != null) {
            firebaseScheduler.schedule(action);
        }

        final Scheduler robbenScheduler = schedulerFactory.getRobbenInstance();

        if (robbenScheduler != null) {
            robbenScheduler.schedule(action);
        }

        AppStoreApplication.getInstance().provideSchedulerFactory().provideBackgroundJobsUtility().runWith(action);
    }

    private String getAction(Intent intent) {
        // An intent without an action is reported as "UNKNOWN", so the schedulers and the job
        // helper never get null from here.
        String action = "UNKNOWN";
        if (intent.getAction() != null) {
            action = intent.getAction();
        }
        return action;
    }
}
