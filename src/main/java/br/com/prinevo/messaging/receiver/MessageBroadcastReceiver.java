/*
 * Passes the extras of every broadcast it receives to Messaging.handleMessage.
 */
package br.com.prinevo.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.messaging.Messaging;

public class MessageBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Messaging.handleMessage(context, intent.getExtras());
	}
}
