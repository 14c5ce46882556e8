package br.com.bellalio.appstore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a text through the apps the user chooses.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND. The title is the chooser's title and
     * the subject of the shared message; the text is the message itself.
     */
    public static void share(Context context, String title, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        Intent chooser = Intent.createChooser(sendIntent, title);
        // A context that is not an activity (a service or the application) has no task to start
        // the chooser in, so startActivity needs a new one.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
