/*
 * Single-method callback that hands a SystemData instance to the implementer.
 */
package br.com.bellalio.appstore.activity.api;

import br.com.prinevo.msf.api.SystemData;

public interface OnSystemDataIsDone {

    void onSystemDataIsDone(SystemData systemData);

}
