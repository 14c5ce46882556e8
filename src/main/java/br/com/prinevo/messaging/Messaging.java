/*
 * Broadcasts each incoming push bundle inside this app at most once, using its "id" extra as the
 * key. MessageDAO stores the ids already sent. handleMessage checks the stored ids, sends the
 * broadcast, trims the stored list and then records the new id.
 */
package br.com.prinevo.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.prinevo.messaging.dao.MessageDAO;

/**
 * Checks the push messages and dispatches each new one only once.
 */
public class Messaging {
	
	public static final String ACTION_MESSAGE = "br.com.prinevo.messaging.message";
	public static final String BUNDLE_KEY_ID = "id";
	
	public static void handleMessage(Context context, Bundle bundle) {
		
		if (shouldDispatch(context, bundle)) {
			dispatch(context, bundle);
			// Trimming runs before the new id is appended, so the id just sent is never among
			// those dropped.
			cleanOldMessages(context);
			// The id is recorded only after the broadcast, so if sending throws, the message is
			// not marked as sent.
			markAsSent(context, bundle);
		}
	}
	
	private static boolean shouldDispatch(Context context, Bundle bundle) {
		
		return isNewMessage(context, bundle);
	}

	private static void dispatch(Context context, Bundle bundle) {

		Intent intent = new Intent(ACTION_MESSAGE);
		intent.putExtras(bundle);
		// Setting the package limits delivery to receivers in this app's own package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	private static void markAsSent(Context context, Bundle bundle) {
		
		MessageDAO.markAsSent(context, bundle.getString(BUNDLE_KEY_ID));
	}
	
	private static boolean isNewMessage(Context context, Bundle bundle) {
		
		return !MessageDAO.exists(context, bundle.getString(BUNDLE_KEY_ID));
	}
	
	private static void cleanOldMessages(Context context) {
		
		MessageDAO.cleanOldMessages(context);
	}
}
