package br.com.bellalio.appstore.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Provides an intermediary app wide event bus.
 */
public final class BusProvider {

    /**
     * Created lazily without synchronization, so calls from several threads at once could create
     * separate buses.
     */
    private static Bus sInstance;

    /**
     * Retrieves the single otto instance or create a new one and return it.
     * In case the instance is already created it just returns it.
     *
     * @return An instance of the otto event bus.
     */
    public static Bus getInstance() {
        if (sInstance == null) {
            // ThreadEnforcer.ANY lets events be posted and registered from any thread, not only
            // the main thread.
            sInstance = new Bus(ThreadEnforcer.ANY);
        }

        return sInstance;
    }

    /**
     * Private default constructor so it's not possible to instantiate this app wide.
     */
    private BusProvider() {
        // No-op.
    }
}
