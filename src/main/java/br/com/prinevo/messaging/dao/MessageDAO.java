/*
 * Keeps the sent message ids as one preference string, joined by "#", through PreferencesUtils.
 * Each public method reloads that string into a new list, works on the list and writes it back.
 * markAsSent appends an id, exists scans for one, and cleanOldMessages drops the oldest entries
 * once the list grows past the messaging_buffer_size resource.
 */
package br.com.prinevo.messaging.dao;

import android.content.Context;
import android.text.TextUtils;

import br.com.prinevo.messaging.R;
import br.com.prinevo.medescope.repository.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * DAO for persisting the existing messages.
 */
public class MessageDAO {
	
	private static final String SEPARATOR = "#";
	private static final String BUNDLE_KEY_MESSAGES = "sent_messages";
	
	public static void markAsSent(Context context, String id) {

		List<String> messages = getMessages(context);
		messages.add(id);
		
		save(context, messages);
	}
	
	public static boolean exists(Context context, String id) {
		
		for (String messageId : getMessages(context)) {
			if (TextUtils.equals(id, messageId)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static void cleanOldMessages(Context context) {
		
		Integer bufferSize = context.getResources().getInteger(R.integer.messaging_buffer_size);
		List<String> messages = getMessages(context);
		
		// Trimming starts only when the count is strictly greater than the buffer size.
		if (shouldClean(bufferSize, messages)) {
			doClean(bufferSize, messages);
			save(context, messages);
		}
	}

	private static boolean shouldClean(Integer bufferSize, List<String> messages) {
		
		return messages.size() > bufferSize;
	}

	/**
	 * Entries are removed from the front, which holds the oldest, for as long as size >=
	 * bufferSize. This leaves bufferSize - 1 entries. For example, with bufferSize 3, the list
	 * [a,b,c,d,e] loses a, b and c and keeps [d,e].
	 */
	private static void doClean(Integer bufferSize, List<String> messages) {
		Iterator<String> iterator = messages.iterator();
		while(iterator.hasNext()) {
			iterator.next();
			if (messages.size() >= bufferSize) {
				iterator.remove();
			}
		}
	}
	
	private static List<String> getMessages(Context context) {

		String string = PreferencesUtils.getStringPreference(context, BUNDLE_KEY_MESSAGES, "");
		// The ArrayList copy is needed because Arrays.asList is fixed-size, so add and remove on
		// it would throw. An empty stored string splits into one empty entry, so the list is never
		// empty.
		return new ArrayList<String>(Arrays.asList(string.split(SEPARATOR)));
	}
	
	private static void save(Context context, List<String> messages) {
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < messages.size(); i++) {
			sb.append(messages.get(i));
			// The separator goes only between entries, so [a,b] is saved as "a#b" and reads back
			// as the same list.
			if (i != messages.size() - 1) {
				sb.append(SEPARATOR);
			}
		}

		PreferencesUtils.savePreference(context, BUNDLE_KEY_MESSAGES, sb.toString());
	}
}
