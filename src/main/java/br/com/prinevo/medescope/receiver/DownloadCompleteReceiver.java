/*
 * Forwards DownloadManager completion broadcasts to the Medescope singleton, which looks up the id
 * and ignores downloads it did not enqueue.
 */
package br.com.prinevo.medescope.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.medescope.Medescope;
import br.com.prinevo.utils.log.LogUtil;

/**
 * Receives DownloadManager's ACTION_DOWNLOAD_COMPLETE and lets Medescope send its finish broadcast
 * for the downloads it enqueued.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadCompleteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are dropped.
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives -1, which is skipped, so Medescope is only asked about real
        // DownloadManager ids.
        long downloadManagerId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        LogUtil.debug(TAG, "Download complete: " + downloadManagerId);
        if (downloadManagerId != -1L) {
            Medescope.getInstance(context).handleDownloadComplete(downloadManagerId);
        }
    }
}
