/*
 * Passes every broadcast it receives, whatever the action, to the Veronica instance for that
 * context and runs its execute step.
 */
package br.com.bellalio.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.veronica.Veronica;

public class VeronicaSystemEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Veronica.getInstance(context).execute();
    }
}
