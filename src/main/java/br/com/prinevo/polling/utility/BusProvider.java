/*
 * Lazily creates one Otto event bus that accepts posts from any thread and returns that same
 * instance to every caller.
 */
package br.com.prinevo.polling.utility;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {

    private static Bus sInstance;

    public static Bus getInstance() {
        if (sInstance == null) {
            sInstance = new Bus(ThreadEnforcer.ANY);
        }

        return sInstance;
    }

    private BusProvider() {
    }
}
