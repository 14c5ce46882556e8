/*
 * Keeps a two-way index in private preferences between caller ids and DownloadManager ids, and
 * turns DownloadManager rows into broadcasts and callback calls. enqueue writes the index; cancel
 * and handleDownloadComplete erase it. Whichever of them erases an entry first wins, because a
 * later report of the same download finds no id and does nothing. The subscription fields are
 * shared by the polling task, enqueue, cancel and handleDownloadComplete, and lastReported with
 * lastReportedValue keep each state from reaching the callback twice. One main-looper Handler
 * drives both the polling loop and the posted callbacks.
 */
package br.com.prinevo.medescope;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import br.com.prinevo.medescope.callback.DownloadStatusCallback;
import br.com.prinevo.medescope.constant.DownloadInfoReasonConstants;
import br.com.prinevo.medescope.exception.DirectoryNotMountedException;
import br.com.prinevo.medescope.exception.PathNotFoundException;
import br.com.prinevo.medescope.wrapper.DownloadInfoWrapper;
import br.com.prinevo.medescope.wrapper.impl.DMDownloadInfoWrapper;
import br.com.prinevo.utils.log.LogUtil;

/**
 * Download library on top of android.app.DownloadManager.
 * <p>
 * Downloads are known by the caller's own id; the DownloadManager id, the payload and the file
 * name of each one are kept in private shared preferences until the download finishes. When
 * DownloadManager reports the end of one of them (receiver.DownloadCompleteReceiver, or the status
 * polling of a subscribed download, whichever comes first), Medescope sends the broadcast
 * ACTION_BROADCAST_FINISH_WITH_SUCCESS (extras EXTRA_STRING_DOWNLOAD_ID, EXTRA_STRING_JSON_DATA,
 * EXTRA_STRING_FILE_PATH) or ACTION_BROADCAST_FINISH_WITH_ERROR (extras EXTRA_STRING_DOWNLOAD_ID,
 * EXTRA_STRING_JSON_DATA, EXTRA_INT_REASON_KEY) to the application's own package.
 * <p>
 * One download at a time can be followed with subscribeStatus: its state is read from
 * DownloadManager every second on the main thread and reported to the callback when it changes.
 */
public class Medescope {

    private static final String TAG = Medescope.class.getSimpleName();

    public static final String ACTION_BROADCAST_FINISH_WITH_SUCCESS = "br.com.prinevo.medescope.ACTION_BROADCAST_FINISH_WITH_SUCCESS";
    public static final String ACTION_BROADCAST_FINISH_WITH_ERROR = "br.com.prinevo.medescope.ACTION_BROADCAST_FINISH_WITH_ERROR";
    public static final String EXTRA_STRING_DOWNLOAD_ID = "EXTRA_STRING_DOWNLOAD_ID";
    public static final String EXTRA_STRING_JSON_DATA = "EXTRA_STRING_JSON_DATA";
    public static final String EXTRA_STRING_FILE_PATH = "EXTRA_STRING_FILE_PATH";
    public static final String EXTRA_INT_REASON_KEY = "EXTRA_INT_REASON_KEY";

    /**
     * For a caller id X with DownloadManager id N, the file holds dm_id_X = N, id_N = X, payload_X
     * and file_name_X, so either id leads to the other.
     */
    private static final String PREFERENCES_NAME = "br.com.prinevo.medescope.downloads";
    private static final String KEY_DOWNLOAD_MANAGER_ID = "dm_id_";
    private static final String KEY_ID = "id_";
    private static final String KEY_PAYLOAD = "payload_";
    private static final String KEY_FILE_NAME = "file_name_";

    /**
     * Value read back when no DownloadManager id is stored; getDownloadManagerId also returns it
     * for a null id.
     */
    private static final long NO_DOWNLOAD = -1L;
    private static final long POLLING_INTERVAL_MS = 1000L;

    /**
     * Kind of state last sent to the callback. REPORTED_NOTHING never matches a poll result, so
     * the next poll always reports.
     */
    private static final int REPORTED_NOTHING = 0;
    private static final int REPORTED_NOT_ENQUEUED = 1;
    private static final int REPORTED_PROGRESS = 2;
    private static final int REPORTED_PAUSED = 3;

    /**
     * Shared by the receiver and the app so both see one index and one subscription. It is
     * replaced when a different application context asks.
     */
    private static Medescope instance;

    private final Context context;
    /**
     * Main-looper handler that runs the polling task and every posted callback, so those callback
     * calls arrive on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps DownloadManager status and reason codes to the codes Medescope compares and reports.
     */
    private final DownloadInfoWrapper<Integer, Integer> infoWrapper = new DMDownloadInfoWrapper();
    private String applicationName;

    /**
     * Weak reference, so a subscribing screen can still be collected. Once it is gone,
     * isSubscribed clears the subscription and the loop stops.
     */
    private WeakReference<Context> subscriber;
    private String subscribedId;
    private DownloadStatusCallback callback;
    private int lastReported = REPORTED_NOTHING;
    private int lastReportedValue;

    /**
     * Polls once, then reschedules itself one second later. The second isSubscribed check stops
     * the loop when a callback called during the poll ended the subscription.
     */
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            if (!isSubscribed()) {
                return;
            }
            pollSubscribedDownload();
            if (isSubscribed()) {
                handler.postDelayed(this, POLLING_INTERVAL_MS);
            }
        }
    };

    private Medescope(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls make one instance. The application context is kept
     * rather than the caller's, so the singleton holds no screen; the given context is used when
     * getApplicationContext is null.
     */
    public static synchronized Medescope getInstance(Context context) {
        Context applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // A new application context (a new process host) gets a new instance.
        if (instance == null || instance.context != applicationContext) {
            instance = new Medescope(applicationContext);
        }
        return instance;
    }

    /**
     * Name shown as the description of the DownloadManager notification of later downloads.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Hands a download to DownloadManager. The file goes to getDownloadDirectoryToRead(fileName);
     * a file already there is replaced. When DownloadManager refuses the download, the error
     * broadcast is sent at once (reason ERROR_PERMISSION, ERROR_DEVICE_NOT_FOUND or ERROR_UNKNOWN).
     *
     * @param id       the caller's id of the download
     * @param url      address of the file
     * @param fileName name of the local file
     * @param title    title of the DownloadManager notification
     * @param payload  text given back with the finish broadcast and callbacks (JSON)
     * @param wifiOnly true to download only over Wi-Fi
     * @param headers  request headers, may be null
     */
    public void enqueue(String id, String url, String fileName, String title, String payload,
                        boolean wifiOnly, Map<String, String> headers) {
        LogUtil.debug(TAG, "Enqueue download " + id + " from " + url);
        try {
            DownloadManager downloadManager = getDownloadManager();
            // A download already enqueued under this id is removed from DownloadManager and from
            // the index first, so each caller id maps to one DownloadManager id.
            long previousDownload = getDownloadManagerId(id);
            if (previousDownload != NO_DOWNLOAD) {
                downloadManager.remove(previousDownload);
                forget(id, previousDownload);
            }
            // Removes any old copy at the path that getDownloadDirectoryToRead(fileName) returns
            // before the new download starts.
            deleteFile(fileName);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            if (!TextUtils.isEmpty(applicationName)) {
                request.setDescription(applicationName);
            }
            // This is the same directory that getDownloadDirectoryToRead resolves
            // (getExternalFilesDir with DIRECTORY_DOWNLOADS), so the path reported later matches.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            if (wifiOnly) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Header entries with a null key or value are skipped.
                    if (header.getKey() != null && header.getValue() != null) {
                        request.addRequestHeader(header.getKey(), header.getValue());
                    }
                }
            }
            long downloadManagerId = downloadManager.enqueue(request);
            // The index is written only after enqueue returns, so a failure anywhere above leaves
            // no entry for this id.
            remember(id, downloadManagerId, fileName, payload);
            if (isSubscribedTo(id)) {
                // Resets the report state so the next poll reports the new download, even if the
                // old one ended in a state equal to the new one's first state.
                lastReported = REPORTED_NOTHING;
            }
        } catch (SecurityException e) {
            LogUtil.error(TAG, "Download not enqueued: permission denied", e);
            failBeforeEnqueue(id, payload, DownloadInfoReasonConstants.ERROR_PERMISSION);
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "Download not enqueued: storage not available", e);
            failBeforeEnqueue(id, payload, DownloadInfoReasonConstants.ERROR_DEVICE_NOT_FOUND);
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "Download not enqueued", e);
            failBeforeEnqueue(id, payload, DownloadInfoReasonConstants.ERROR_UNKNOWN);
        }
    }

    /**
     * Stops and removes the download (and its partial file) and forgets it.
     */
    public void cancel(final String id) {
        LogUtil.debug(TAG, "Cancel download " + id);
        long downloadManagerId = getDownloadManagerId(id);
        if (downloadManagerId != NO_DOWNLOAD) {
            try {
                // A removal error is only logged, and the index entry is still cleared below.
                getDownloadManager().remove(downloadManagerId);
            } catch (RuntimeException e) {
                LogUtil.error(TAG, "Error removing download " + id, e);
            }
        }
        // Runs even when no DownloadManager id was stored, clearing any payload or file name left
        // under this id.
        forget(id, downloadManagerId);
        if (isSubscribedTo(id)) {
            // The callback is captured now, so the posted call still reaches this subscriber if
            // the subscription changes before it runs.
            final DownloadStatusCallback statusCallback = callback;
            lastReported = REPORTED_NOT_ENQUEUED;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusCallback.onDownloadCancelled(id);
                }
            });
        }
    }

    /**
     * Follows the download of this id: its state is reported to the callback on the main thread
     * until unsubscribeStatus. A new subscription replaces the previous one.
     */
    public void subscribeStatus(Context context, String id, DownloadStatusCallback callback) {
        LogUtil.debug(TAG, "Subscribe status of download " + id);
        // Stops the loop of the previous subscription before its fields are replaced, so a single
        // loop runs. The first poll is posted, not run inline, so no callback is called from
        // inside this method.
        handler.removeCallbacks(pollingTask);
        this.subscriber = new WeakReference<>(context);
        this.subscribedId = id;
        this.callback = callback;
        this.lastReported = REPORTED_NOTHING;
        handler.post(pollingTask);
    }

    /**
     * Ends the subscription made with this context; a subscription made by another context stays.
     */
    public void unsubscribeStatus(Context context) {
        Context subscribedContext = subscriber != null ? subscriber.get() : null;
        // A subscriber that was already collected, or no subscriber at all, counts as a match, so
        // any caller then ends the subscription.
        if (subscribedContext != null && subscribedContext != context) {
            LogUtil.debug(TAG, "Unsubscribe ignored: subscribed by another context");
            return;
        }
        LogUtil.debug(TAG, "Unsubscribe status of download " + subscribedId);
        clearSubscription();
    }

    /**
     * Path of a downloaded file, existing or not.
     *
     * @throws DirectoryNotMountedException if the external storage is not mounted
     * @throws PathNotFoundException        if the download directory cannot be resolved
     */
    public String getDownloadDirectoryToRead(String fileName)
            throws DirectoryNotMountedException, PathNotFoundException {
        String state = Environment.getExternalStorageState();
        // Read-only storage is accepted too, because the returned path is only needed for reading.
        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            throw new DirectoryNotMountedException("External storage is not mounted: " + state);
        }
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory == null) {
            throw new PathNotFoundException("Download directory not available");
        }
        if (fileName == null) {
            throw new PathNotFoundException("File name is null");
        }
        // The file need not exist. For example, "a.pdf" gives the app's external files dir plus
        // Download/a.pdf.
        return new File(directory, fileName).getAbsolutePath();
    }

    /**
     * Called when DownloadManager reports the end of a download (ACTION_DOWNLOAD_COMPLETE). A
     * download that is not one of Medescope's, or that was already handled, is ignored.
     */
    public void handleDownloadComplete(long downloadManagerId) {
        SharedPreferences preferences = getPreferences();
        // The reverse key id_N gives the caller id. It is absent for downloads enqueued elsewhere
        // or already forgotten, so repeated calls from the receiver and from polling do nothing
        // after the first.
        String id = preferences.getString(KEY_ID + downloadManagerId, null);
        if (id == null) {
            LogUtil.debug(TAG, "Download " + downloadManagerId + " is not followed by Medescope");
            return;
        }
        DownloadState state = query(downloadManagerId);
        // A failed query keeps the entry, so a later poll or broadcast can try again.
        if (state == DownloadState.UNKNOWN) {
            return;
        }
        String payload = preferences.getString(KEY_PAYLOAD + id, null);
        // No row means DownloadManager no longer has the download; this is handled as a cancel and
        // no broadcast is sent.
        if (state == null) {
            LogUtil.debug(TAG, "Download " + id + " was removed from DownloadManager");
            forget(id, downloadManagerId);
            // Marks not enqueued with value 0 before the callback, so the next poll, which finds
            // no index entry, does not also call onDownloadNotEnqueued.
            reportIfSubscribed(id, REPORTED_NOT_ENQUEUED);
            if (isSubscribedTo(id)) {
                callback.onDownloadCancelled(id);
            }
            return;
        }
        // Any other status (pending, running, paused) matches neither branch and leaves the entry,
        // so a later call can finish it.
        int status = infoWrapper.translateStatus(state.status);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // The file name is read before forget removes it.
            String path = getFilePath(state, preferences.getString(KEY_FILE_NAME + id, null));
            LogUtil.debug(TAG, "Download " + id + " finished: " + path);
            // Forgotten before anything is sent, so a second call for the same download finds no
            // id and sends nothing.
            forget(id, downloadManagerId);
            Intent intent = newFinishIntent(ACTION_BROADCAST_FINISH_WITH_SUCCESS, id, payload);
            intent.putExtra(EXTRA_STRING_FILE_PATH, path);
            context.sendBroadcast(intent);
            reportIfSubscribed(id, REPORTED_NOT_ENQUEUED);
            if (isSubscribedTo(id)) {
                callback.onDownloadOnFinishedWithSuccess(id, path, payload);
            }
        } else if (status == DownloadManager.STATUS_FAILED) {
            // Translated to a DownloadInfoReasonConstants code, or passed through unchanged, such
            // as an HTTP status of 404.
            int reason = infoWrapper.translateReason(state.reason);
            LogUtil.debug(TAG, "Download " + id + " failed: "
                    + DownloadInfoReasonConstants.getDownloadReasonText(reason));
            forget(id, downloadManagerId);
            sendErrorBroadcast(id, payload, reason);
            reportIfSubscribed(id, REPORTED_NOT_ENQUEUED);
            if (isSubscribedTo(id)) {
                callback.onDownloadOnFinishedWithError(id, reason, payload);
            }
        }
    }

    /**
     * Reads the subscribed download once and calls the callback only for a state not yet reported.
     * Finished or vanished downloads go to handleDownloadComplete, which sends the broadcast and
     * the final callback.
     */
    private void pollSubscribedDownload() {
        String id = subscribedId;
        long downloadManagerId = getDownloadManagerId(id);
        // No index entry means never enqueued, finished or cancelled. It is reported once with
        // value 0, the same value reportIfSubscribed stores.
        if (downloadManagerId == NO_DOWNLOAD) {
            if (reportIfChanged(REPORTED_NOT_ENQUEUED, 0)) {
                callback.onDownloadNotEnqueued(id);
            }
            return;
        }
        DownloadState state = query(downloadManagerId);
        if (state == DownloadState.UNKNOWN) {
            return;
        }
        // The row is gone while still indexed, so handleDownloadComplete reports the cancel.
        if (state == null) {
            handleDownloadComplete(downloadManagerId);
            return;
        }
        switch (infoWrapper.translateStatus(state.status)) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                // Pending and running share one report kind, so a switch between them at the same
                // percent is not reported again.
                int progress = state.getProgress();
                if (reportIfChanged(REPORTED_PROGRESS, progress)) {
                    callback.onDownloadInProgress(id, progress);
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                int reason = infoWrapper.translateReason(state.reason);
                // The pause reason is the compared value, so a change of reason while paused is
                // reported again.
                if (reportIfChanged(REPORTED_PAUSED, reason)) {
                    callback.onDownloadPaused(id, reason);
                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
            case DownloadManager.STATUS_FAILED:
                handleDownloadComplete(downloadManagerId);
                break;
            default:
                break;
        }
    }

    /**
     * Records the state and returns true when the kind or value differs from the last one. For
     * example, after progress 40, a poll at 40 returns false and a poll at 41 returns true.
     */
    private boolean reportIfChanged(int reported, int value) {
        if (lastReported == reported && lastReportedValue == value) {
            return false;
        }
        lastReported = reported;
        lastReportedValue = value;
        return true;
    }

    /**
     * Stores a final kind with value 0, matching what pollSubscribedDownload passes for not
     * enqueued.
     */
    private void reportIfSubscribed(String id, int reported) {
        if (isSubscribedTo(id)) {
            lastReported = reported;
            lastReportedValue = 0;
        }
    }

    /**
     * A subscription whose context was collected is cleared here, which also removes the pending
     * poll.
     */
    private boolean isSubscribed() {
        if (callback == null) {
            return false;
        }
        if (subscriber == null || subscriber.get() == null) {
            clearSubscription();
            return false;
        }
        return true;
    }

    /**
     * Does not look at the subscriber reference, so a subscription whose context is gone still
     * gets callbacks until the next poll clears it.
     */
    private boolean isSubscribedTo(String id) {
        return callback != null && subscribedId != null && subscribedId.equals(id);
    }

    private void clearSubscription() {
        // Pending polls are removed first, so a cleared subscription gets no more calls from the
        // loop.
        handler.removeCallbacks(pollingTask);
        subscriber = null;
        subscribedId = null;
        callback = null;
        lastReported = REPORTED_NOTHING;
    }

    private void failBeforeEnqueue(final String id, final String payload, final int reason) {
        // The broadcast goes out at once, while the callback is posted and runs after enqueue has
        // returned.
        sendErrorBroadcast(id, payload, reason);
        if (isSubscribedTo(id)) {
            final DownloadStatusCallback statusCallback = callback;
            lastReported = REPORTED_NOT_ENQUEUED;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusCallback.onDownloadOnFinishedWithError(id, reason, payload);
                }
            });
        }
    }

    private void sendErrorBroadcast(String id, String payload, int reason) {
        Intent intent = newFinishIntent(ACTION_BROADCAST_FINISH_WITH_ERROR, id, payload);
        intent.putExtra(EXTRA_INT_REASON_KEY, reason);
        context.sendBroadcast(intent);
    }

    private Intent newFinishIntent(String action, String id, String payload) {
        Intent intent = new Intent(action);
        // Limits delivery to receivers in this application's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STRING_DOWNLOAD_ID, id);
        intent.putExtra(EXTRA_STRING_JSON_DATA, payload);
        return intent;
    }

    private String getFilePath(DownloadState state, String fileName) {
        // DownloadManager's local URI is used when it is a file URI. Otherwise, as with a content
        // URI or no URI, the path is rebuilt from the stored file name. If that fails, the raw URI
        // string, possibly null, is returned.
        if (state.localUri != null) {
            Uri uri = Uri.parse(state.localUri);
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                return uri.getPath();
            }
        }
        try {
            return getDownloadDirectoryToRead(fileName);
        } catch (DirectoryNotMountedException | PathNotFoundException e) {
            LogUtil.error(TAG, "Download path not available", e);
            return state.localUri;
        }
    }

    private void deleteFile(String fileName) {
        try {
            // A storage or path problem only skips the delete, and the enqueue goes on.
            File file = new File(getDownloadDirectoryToRead(fileName));
            if (file.exists() && !file.delete()) {
                LogUtil.error(TAG, "Could not delete old file " + file);
            }
        } catch (DirectoryNotMountedException | PathNotFoundException e) {
            LogUtil.debug(TAG, "No old file to delete: " + e.getMessage());
        }
    }

    /**
     * Returns null when DownloadManager has no row for the id, DownloadState.UNKNOWN when the
     * query throws, and the row otherwise. Callers test UNKNOWN by reference.
     */
    private DownloadState query(long downloadManagerId) {
        Cursor cursor = null;
        try {
            cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadManagerId));
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            DownloadState state = new DownloadState();
            state.status = getInt(cursor, DownloadManager.COLUMN_STATUS);
            state.reason = getInt(cursor, DownloadManager.COLUMN_REASON);
            state.bytesSoFar = getLong(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            state.totalSize = getLong(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            // The local URI is read only for successful downloads, the one case where getFilePath
            // uses it.
            if (state.status == DownloadManager.STATUS_SUCCESSFUL) {
                int column = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                state.localUri = column >= 0 ? cursor.getString(column) : null;
            }
            return state;
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "Error reading download " + downloadManagerId, e);
            return DownloadState.UNKNOWN;
        } finally {
            // The cursor is closed on every path, including the early null return and the error
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static int getInt(Cursor cursor, String columnName) {
        int column = cursor.getColumnIndex(columnName);
        // A missing column gives 0 instead of reading index -1.
        return column >= 0 ? cursor.getInt(column) : 0;
    }

    private static long getLong(Cursor cursor, String columnName) {
        int column = cursor.getColumnIndex(columnName);
        return column >= 0 ? cursor.getLong(column) : 0L;
    }

    private DownloadManager getDownloadManager() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            // This IllegalStateException is what enqueue reports as ERROR_DEVICE_NOT_FOUND.
            throw new IllegalStateException("DownloadManager not available");
        }
        return downloadManager;
    }

    private long getDownloadManagerId(String id) {
        if (id == null) {
            return NO_DOWNLOAD;
        }
        return getPreferences().getLong(KEY_DOWNLOAD_MANAGER_ID + id, NO_DOWNLOAD);
    }

    private void remember(String id, long downloadManagerId, String fileName, String payload) {
        // commit, not apply, writes before returning, so the entry is stored before enqueue
        // returns.
        getPreferences().edit()
                .putLong(KEY_DOWNLOAD_MANAGER_ID + id, downloadManagerId)
                .putString(KEY_ID + downloadManagerId, id)
                .putString(KEY_PAYLOAD + id, payload)
                .putString(KEY_FILE_NAME + id, fileName)
                .commit();
    }

    private void forget(String id, long downloadManagerId) {
        SharedPreferences.Editor editor = getPreferences().edit()
                .remove(KEY_DOWNLOAD_MANAGER_ID + id)
                .remove(KEY_PAYLOAD + id)
                .remove(KEY_FILE_NAME + id);
        // The reverse key is removed only for a known DownloadManager id; for an unknown id only
        // the forward keys are cleared.
        if (downloadManagerId != NO_DOWNLOAD) {
            editor.remove(KEY_ID + downloadManagerId);
        }
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One row of DownloadManager's query.
     */
    private static class DownloadState {

        /**
         * Sentinel for a failed query, told apart from a real row by reference. No shown code
         * reads its fields.
         */
        static final DownloadState UNKNOWN = new DownloadState();

        int status;
        int reason;
        long bytesSoFar;
        long totalSize;
        String localUri;

        int getProgress() {
            // Percent of bytes received, capped at 100, and 0 while the size is unknown or nothing
            // has arrived. For example, 250 of 1000 bytes gives 25; the long product avoids
            // overflow.
            if (totalSize <= 0 || bytesSoFar <= 0) {
                return 0;
            }
            return (int) Math.min(100L, bytesSoFar * 100L / totalSize);
        }
    }
}
