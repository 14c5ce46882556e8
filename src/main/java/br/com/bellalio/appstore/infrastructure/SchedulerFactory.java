/*
 * Builds the schedulers and the background-job helper for the boot receiver and the job service,
 * holding only a weak reference to the construction context. Each scheduler getter first checks
 * Google Play Services availability and returns a new scheduler on success or null otherwise, so
 * every caller must check for null.
 */
package br.com.bellalio.appstore.infrastructure;

import android.content.Context;

import br.com.prinevo.appsclub.analytics.RobbenService;
import br.com.bellalio.appstore.infrastructure.firebase.FirebaseScheduler;
import br.com.bellalio.appstore.notification.robben.RobbenScheduler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.ref.WeakReference;

public class SchedulerFactory {

    private WeakReference<Context> contextWeakReference;

    private RobbenService robbenService;

    public SchedulerFactory(Context context) {
        contextWeakReference = new WeakReference<Context>(context);
    }

    public Scheduler getInstance() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(contextWeakReference.get()) == ConnectionResult.SUCCESS)
            return new FirebaseScheduler(contextWeakReference.get());

        return null;
    }

    public Scheduler getRobbenInstance() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(contextWeakReference.get()) == ConnectionResult.SUCCESS)
            return new RobbenScheduler(contextWeakReference.get());

        return null;
    }

    /**
     * A new helper is returned on every call; none is cached by this factory.
     */
    public PrinevoBackgroundJobsUtility provideBackgroundJobsUtility() {
        return new PrinevoBackgroundJobsUtility();
    }
}
