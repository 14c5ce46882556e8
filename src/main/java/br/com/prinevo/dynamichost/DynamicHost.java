package br.com.prinevo.dynamichost;

import android.content.Context;
import android.util.Log;

import br.com.prinevo.dynamichost.domain.HostBean;
import br.com.prinevo.dynamichost.http.BellalioDynamicHostHttpClient;
import br.com.prinevo.dynamichost.http.DynamicHostRetrofitFacade;
import br.com.prinevo.dynamichost.repository.impl.HostRepositoryCacheImpl;
import br.com.prinevo.dynamichost.repository.impl.HostRepositoryImpl;
import br.com.prinevo.dynamichost.service.impl.HostServiceImpl;

/**
 * Entry point of the dynamic host library: the process-wide holder of the current secure and
 * insecure hosts. The hosts come from the saved preferences, or from the bundled defaults when none
 * are saved; when they are expired, the first {@link #with(Context)} starts an update in the
 * background, which fetches new hosts, health-checks them and saves them with their time to live.
 */
public class DynamicHost {

    public static final String TAG = DynamicHost.class.getSimpleName();

    private static volatile DynamicHost sInstance;

    private final Context mContext;
    private HostServiceImpl mHostService;
    private HostServiceImpl.ValidatorFactory mValidatorFactory;

    private DynamicHost(Context context) {
        Context applicationContext = context.getApplicationContext();
        mContext = applicationContext != null ? applicationContext : context;
    }

    /**
     * Returns the shared instance, creating it on the first call; only the first context is kept.
     * The creating call also starts the host update when the current hosts are expired.
     */
    public static DynamicHost with(Context context) {
        // sInstance is volatile, so the unlocked check never sees a half-built instance.
        if (sInstance == null) {
            boolean created = false;
            synchronized (DynamicHost.class) {
                if (sInstance == null) {
                    sInstance = new DynamicHost(context);
                    created = true;
                }
            }
            // Only the thread that created the instance starts the update, outside the lock, so
            // concurrent first calls start it once; the others may get the instance before the
            // update has begun.
            if (created) {
                sInstance.updateHostIfExpired();
            }
        }
        return sInstance;
    }

    /**
     * The shared instance, or null before the first {@link #with(Context)}.
     */
    public static DynamicHost getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public String getSecureUrl() {
        // Each call asks the host service, so a host saved by an update is picked up without
        // rebuilding anything here.
        return recoverHost().getSecure();
    }

    public String getInsecureUrl() {
        return recoverHost().getInsecure();
    }

    /**
     * One factory for the process, so its validator chain is built once and reused by every update.
     */
    public synchronized HostServiceImpl.ValidatorFactory getValidatorFactory() {
        if (mValidatorFactory == null) {
            // Both this and getHostService lock the instance; the nested call re-enters the same
            // monitor.
            mValidatorFactory = new HostServiceImpl.ValidatorFactory(getHostService().getHostHttpClient());
        }
        return mValidatorFactory;
    }

    private HostBean recoverHost() {
        return getHostService().recoverHost();
    }

    /**
     * Built on first use rather than in the constructor: its parts read the context through
     * {@link #getInstance()}, which must already return this instance.
     */
    private synchronized HostServiceImpl getHostService() {
        // Synchronized so concurrent first calls build a single service.
        if (mHostService == null) {
            mHostService = new HostServiceImpl(
                    new HostRepositoryCacheImpl(new HostRepositoryImpl()),
                    new BellalioDynamicHostHttpClient(new DynamicHostRetrofitFacade(mContext)));
        }
        return mHostService;
    }

    private void updateHostIfExpired() {
        try {
            HostServiceImpl hostService = getHostService();
            if (hostService.isHostExpired()) {
                Log.d(TAG, "Hosts expired, updating");
                hostService.updateHost();
            }
        } catch (RuntimeException e) {
            // The current hosts stay in use; the next process start tries again.
            Log.e(TAG, "Error while starting the host update", e);
        }
    }
}
