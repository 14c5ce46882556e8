/*
 * Wraps one SystemData object given at construction and returns it unchanged through
 * getSystemData. There is no setter.
 */
package br.com.bellalio.appstore.events;

import br.com.prinevo.msf.api.SystemData;

public class LoadSystemDataEvent {

    private SystemData mSystemData;

    public LoadSystemDataEvent(SystemData systemData) {
        mSystemData = systemData;
    }

    public SystemData getSystemData() {
        return mSystemData;
    }

}
