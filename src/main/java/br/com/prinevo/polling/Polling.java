package br.com.prinevo.polling;

import android.content.Context;

import br.com.prinevo.polling.repository.impl.PollingRepositoryImpl;
import br.com.prinevo.polling.service.PollingService;
import br.com.prinevo.polling.service.impl.PollingServiceImpl;
import br.com.prinevo.polling.utility.Log;
import br.com.prinevo.polling.utility.PollingLog;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Class that get All Data from Polling Json
 */
public class Polling {
    private static final String TAG = Polling.class.getSimpleName();
    /**
     * Context for this Polling
     */
    public final Context mContext;
    /**
     * Reference for the Service
     */
    WeakReference<PollingService> pollingService;
    /**
     * Singleton Variable
     */
    public static Polling mSingleton = null;
    /**
     * Variable for the Log
     */
    private static Log mLog;

    /**
     * Every construction replaces the shared static log, including one set earlier through
     * logWith.
     */
    public Polling(final Context c) {
        mContext = c;
        mLog = new PollingLog();
    }

    /**
     * Get the singleton instance of the Polling object.
     *
     * @param context the application context.
     * @return an Polling.
     */
    public static Polling getInstance(final Context context) {
        // Double-checked creation: only the first context passed is kept, and later calls ignore
        // their argument.
        if (mSingleton == null) {
            synchronized (Polling.class) {
                if (mSingleton == null) {
                    mSingleton = new Polling(context);
                }
            }
        }
        return mSingleton;
    }

    /**
     * Method that fetch requires data for Polling
     *
     * @param headerMap Necessary Map with information for get the server data
     * @param pollingUrlServer Url for the Polling Json
     */
    public void fetchData(String pollingUrlServer, final Map<String, String> headerMap) {
        getPollingService().requestNotification(pollingUrlServer, headerMap);
    }

    /**
     * Remove the stored polling data
     */
    public void cleanPollingData() {
        getPollingService().clearPollingPreferences(mContext);
    }

    /**
     * Method that return the Polling Service
     *
     * @return PollingService
     */
    private PollingService getPollingService() {
        // The service is held weakly, so it may be collected between calls; a new one is built
        // whenever the reference is empty.
        PollingService service = pollingService == null ? null : pollingService.get();
        if (service == null) {

            // The new service is kept in a local variable, so the returned value cannot be
            // collected before it is used.
            service = new PollingServiceImpl(mContext, new PollingRepositoryImpl(mContext));
            pollingService = new WeakReference<PollingService>(service);
        }
        return service;
    }

    /**
     * Method for the Log
     *
     * @param log log to be used by the polling
     */
    public void logWith(PollingLog log) {
        mLog = log;
    }

    /**
     * Method for get Log
     *
     * @return Log
     */
    public static Log getLog() {
        // Lazily creates a default log so static callers like the callback work before any
        // instance exists.
        if (mLog == null) {
            mLog = new PollingLog();
        }
        return mLog;
    }
}
