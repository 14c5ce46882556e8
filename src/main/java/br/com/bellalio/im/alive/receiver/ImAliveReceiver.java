/*
 * Forwards the action of each broadcast intent it receives to ImAlive.with(context).heartBeat,
 * logging the action first; the action string is the only data taken from the intent.
 */
package br.com.bellalio.im.alive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.ImAlive;

import static br.com.bellalio.im.alive.util.ImAliveConstants.LOG_TAG_IM_ALIVE;

/**
 * Class responsible for receiving the messages trasmitidas by {@link android.content.Intent} Android
 */
public class ImAliveReceiver extends BroadcastReceiver {

  private static String TAG = ImAliveReceiver.class.getName();

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Action: [" + intent.getAction() + " ]");
    // A new ImAlive is obtained from the receiver's context on every broadcast, so no state is
    // kept between calls here.
    ImAlive.with(context).heartBeat(intent.getAction());
  }

}
