/*
 * Implements ApkRepository with two separate download paths that share the folder from getFolder
 * and the MD5 check. The background path uses the static BACKGROUND_DOWNLOAD_RUNNING flag:
 * startDownload declines while it is set, and downloadApk claims it with compareAndSet and
 * releases it on every exit after claiming. The synchronous path keeps the DownloadManager id in
 * preferences rather than in a field, so it persists across instances. Its progress loop is
 * progressPoll, posted on the main-thread handler only while subscriptions is non-empty and an id
 * is stored; it stops when the download ends or the last subscriber leaves.
 */
package br.com.prinevo.veronica.repository.impl;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.veronica.android.DownloaderTask;
import br.com.prinevo.veronica.android.Logger;
import br.com.prinevo.veronica.model.Constants;
import br.com.prinevo.veronica.model.UpdateData;
import br.com.prinevo.veronica.repository.ApkRepository;
import br.com.prinevo.veronica.repository.DownloadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps the update APK in the app's external files folder "veronica".
 * <ul>
 * <li>Background download (optional update): DownloaderTask runs downloadApk on its own thread,
 * into "update-VERSION.apk.part", then copyToFinalFile moves it to "update-VERSION.apk".</li>
 * <li>Synchronous download (blocked version): the system DownloadManager writes "update-sync.apk"
 * while the user waits; subscribed activities get its progress by polling the DownloadManager on
 * the main thread.</li>
 * </ul>
 * Both files are checked against the MD5 the server sent with the update data. Installing needs
 * the FileProvider declared in the manifest from API 24 on.
 */
public class ApkRepositoryImpl implements ApkRepository {

    /**
     * The MIME type that makes ACTION_VIEW route the file to the package installer.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String FOLDER = "veronica";
    private static final String SYNC_FILE_NAME = "update-sync.apk";
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    /**
     * Holds the DownloadManager id of the synchronous download; getSyncDownloadId returns -1 when
     * it is absent, meaning there is no download.
     */
    private static final String PREF_SYNC_DOWNLOAD_ID = "br.com.prinevo.veronica.SYNC_DOWNLOAD_ID";
    /**
     * So a running download refreshes its subscribers twice a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;
    /**
     * Applies to both the connect and read timeouts; a stall longer than 60 s while reading fails
     * with an IOException, which is caught in downloadApk.
     */
    private static final int TIMEOUT_SECONDS = 60;
    private static final int BUFFER_SIZE = 8192;

    /**
     * Set while a background download writes its file, so a second DownloaderTask is not started
     * over it.
     */
    private static final AtomicBoolean BACKGROUND_DOWNLOAD_RUNNING = new AtomicBoolean(false);

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys: an entry goes away once its activity is garbage collected, even without
     * unsubscriptionDownload.
     */
    private final Map<Activity, DownloadStatus> subscriptions = new WeakHashMap<>();
    /**
     * Fallback total for percent when the DownloadManager has no size yet. It is set by
     * downloadSync and is 0 in an instance that never called it.
     */
    private int syncContentLength;

    /**
     * A single Runnable instance, so removeCallbacks can cancel any pending poll and startPolling
     * never runs two loops.
     */
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            pollSyncDownload();
        }
    };

    public ApkRepositoryImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    // ---------------------------------------------------------------- background download

    @Override
    public void startDownload(Context context, UpdateData updateData) {
        // A quick check only; the claim that actually counts is the compareAndSet in downloadApk.
        if (BACKGROUND_DOWNLOAD_RUNNING.get()) {
            Logger.d("Download already running");
            return;
        }
        DownloaderTask.start(context, updateData);
    }

    @Override
    public void resetCountStartDownload(Context context, UpdateData updateData) {
        if (BACKGROUND_DOWNLOAD_RUNNING.get()) {
            Logger.d("Download already running");
            return;
        }
        DownloaderTask.start(context, updateData, true);
    }

    /**
     * Blocking GET of the update URL into the temporary file; call it off the main thread.
     */
    @Override
    public boolean downloadApk(UpdateData updateData) {
        // Returns before the try, so the finally below does not clear a flag another download
        // still holds.
        if (!BACKGROUND_DOWNLOAD_RUNNING.compareAndSet(false, true)) {
            Logger.w("Another download is writing the update file");
            return false;
        }
        File tempFile = getTempFile(updateData);
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            // OkHttp rejects a malformed URL with IllegalArgumentException, which the catch below
            // handles as a failed download.
            Request request = new Request.Builder().url(updateData.getFileUpdateURL()).build();
            Response response = client.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                // A non-2xx answer or missing body fails before the temp file is written.
                if (!response.isSuccessful() || body == null) {
                    Logger.e("Download answered HTTP " + response.code());
                    return false;
                }
                // copy closes the body stream; the finally also closes the response, which
                // releases the connection.
                copy(body.byteStream(), tempFile);
            } finally {
                response.close();
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Logger.e("Download failed: " + e.getMessage());
            // Removes the partial file so copyToFinalFile, which checks that it exists, does not
            // promote it.
            tempFile.delete();
            return false;
        } finally {
            // Reached on every path after the claim, including exceptions, so a failed download
            // never blocks the next one.
            BACKGROUND_DOWNLOAD_RUNNING.set(false);
        }
    }

    @Override
    public void copyToFinalFile(UpdateData updateData) {
        File tempFile = getTempFile(updateData);
        File apkFile = getApkFile(updateData);
        if (!tempFile.exists()) {
            Logger.w("Nothing downloaded to copy");
            return;
        }
        try {
            // Overwrites any earlier APK with the same version code.
            copy(new FileInputStream(tempFile), apkFile);
        } catch (IOException e) {
            Logger.e("Copy failed: " + e.getMessage());
            // A failed copy leaves no half-written APK, so fileExist then reports false.
            apkFile.delete();
        } finally {
            // The temp file goes whether the copy worked or not; the next attempt downloads again.
            tempFile.delete();
        }
    }

    @Override
    public void installUpdate(UpdateData updateData, Activity activity) {
        install(getApkFile(updateData), activity);
    }

    @Override
    public boolean isDownloadFileMD5Valid(UpdateData updateData) {
        // Checks the final APK, so this only makes sense after copyToFinalFile.
        return isMD5Valid(getApkFile(updateData), updateData.getFileUpdateMD5());
    }

    @Override
    public boolean fileExist(UpdateData updateData) {
        return getApkFile(updateData).exists();
    }

    @Override
    public void deleteApk(UpdateData updateData) {
        getApkFile(updateData).delete();
        // File.delete only returns false for a missing file, so calling this with nothing
        // downloaded is harmless.
        getTempFile(updateData).delete();
    }

    /**
     * Cancels the synchronous download and deletes every update file.
     */
    @Override
    public void clear() {
        long id = getSyncDownloadId();
        if (id >= 0) {
            DownloadManager downloadManager = getDownloadManager();
            if (downloadManager != null) {
                try {
                    // The DownloadManager also deletes the file, partial or complete, that belongs
                    // to this id.
                    downloadManager.remove(id);
                } catch (RuntimeException e) {
                    Logger.e("Could not remove download: " + e.getMessage());
                }
            }
            forgetSyncDownload();
        }
        // listFiles returns null when the folder cannot be read. Only plain files are deleted; a
        // subfolder with content would remain.
        File[] files = getFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // ---------------------------------------------------------------- synchronous download

    /**
     * Enqueues the update on the DownloadManager, unless it is already downloading.
     *
     * @param title shown as the download's title; the callers pass the application name
     */
    @Override
    public void downloadSync(UpdateData updateData, String title) {
        // Saved first, so polls started on either path below can use it for percent.
        syncContentLength = updateData.getContentLength();
        DownloadManager downloadManager = getDownloadManager();
        if (downloadManager == null) {
            Logger.e("No DownloadManager");
            // Subscribers still get onFinished when nothing could be enqueued; they then find no
            // sync file.
            notifyFinished();
            return;
        }

        Integer status = querySyncStatus(downloadManager);
        // null means no stored id, or an id the DownloadManager no longer knows. PENDING, RUNNING
        // or PAUSED joins the existing download: for RUNNING nothing is enqueued and only polling
        // restarts.
        if (status != null && status != DownloadManager.STATUS_SUCCESSFUL
                && status != DownloadManager.STATUS_FAILED) {
            Logger.d("Synchronous download already running");
            startPolling();
            return;
        }
        // Here the earlier download ended or is unknown, so its id is dropped before a new one is
        // stored.
        forgetSyncDownload();

        File file = getSyncFile();
        // Clears a previous file so no stale APK remains at that name while the new download runs.
        file.delete();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateData.getFileUpdateURL()));
            if (!TextUtils.isEmpty(title)) {
                request.setTitle(title);
            }
            request.setDestinationUri(Uri.fromFile(file));
            long id = downloadManager.enqueue(request);
            // Stored so pollSyncDownload, clear and later instances find this download.
            PreferencesUtils.savePreference(mContext, PREF_SYNC_DOWNLOAD_ID, id);
        } catch (RuntimeException e) {
            // Bad URL, no external storage or DownloadManager disabled.
            Logger.e("Could not enqueue download: " + e.getMessage());
            notifyFinished();
            return;
        }
        // Posts nothing when no activity is subscribed yet; subscriptionDownload starts the loop
        // later.
        startPolling();
    }

    /**
     * One subscriber per activity; subscribing again replaces it. The subscriber gets onStart()
     * at once, then the progress of a running synchronous download.
     */
    @Override
    public void subscriptionDownload(Activity activity, DownloadStatus downloadStatus) {
        // WeakHashMap.put replaces an earlier subscriber of the same activity.
        subscriptions.put(activity, downloadStatus);
        // Runs before onStart, so a download that ended unseen is already forgotten when the
        // subscriber decides what to show.
        forgetEndedSyncDownload();
        downloadStatus.onStart();
        startPolling();
    }

    @Override
    public void unsubscriptionDownload(Activity activity) {
        subscriptions.remove(activity);
        if (subscriptions.isEmpty()) {
            // Stops the loop only when the last subscriber leaves; otherwise polling continues for
            // the others.
            mHandler.removeCallbacks(progressPoll);
        }
    }

    @Override
    public boolean installSynchronousDownloadUpdate(Activity activity) {
        File file = getSyncFile();
        // Short-circuits, so install is not reached when there is no file and the result is false.
        return file.exists() && install(file, activity);
    }

    @Override
    public boolean synchronousDownloadFileExist() {
        return getSyncFile().exists();
    }

    @Override
    public boolean isSynchronousDownloadFileMD5Valid(UpdateData updateData) {
        return isMD5Valid(getSyncFile(), updateData.getFileUpdateMD5());
    }

    private void startPolling() {
        // Removing first ensures that calling this repeatedly still leaves at most one pending
        // poll.
        mHandler.removeCallbacks(progressPoll);
        if (!subscriptions.isEmpty() && getSyncDownloadId() >= 0) {
            mHandler.post(progressPoll);
        }
    }

    private void pollSyncDownload() {
        long id = getSyncDownloadId();
        DownloadManager downloadManager = getDownloadManager();
        // The loop ends by not reposting: once no one listens, the id is gone, or the service is
        // missing.
        if (subscriptions.isEmpty() || id < 0 || downloadManager == null) {
            return;
        }

        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                // Removed outside the app, e.g. cancelled from the notification.
                forgetSyncDownload();
                notifyFinished();
                return;
            }
            int status = getInt(cursor, DownloadManager.COLUMN_STATUS);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Only forgotten: removing it from the DownloadManager would delete the file.
                forgetSyncDownload();
                notifyFinished();
                return;
            }
            if (status == DownloadManager.STATUS_FAILED) {
                Logger.e("Synchronous download failed, reason " + getInt(cursor, DownloadManager.COLUMN_REASON));
                // Removing a failed download also deletes its partial file, so
                // synchronousDownloadFileExist turns false.
                downloadManager.remove(id);
                forgetSyncDownload();
                notifyFinished();
                return;
            }
            if (status == DownloadManager.STATUS_PAUSED) {
                // PENDING and RUNNING both report progress; a pending download has 0 bytes, so it
                // shows 0.
                notifyPaused();
            } else {
                notifyProgress(percent(cursor));
            }
        } finally {
            cursor.close();
        }
        // Only the paused and progress paths get here; each finished path returns inside the try,
        // so its cursor still closes and no further poll is scheduled.
        mHandler.postDelayed(progressPoll, PROGRESS_INTERVAL_MS);
    }

    /**
     * A download that ended while no activity listened is forgotten, so a new subscriber sees only
     * the files (its onStart decides from them).
     */
    private void forgetEndedSyncDownload() {
        DownloadManager downloadManager = getDownloadManager();
        if (downloadManager == null || getSyncDownloadId() < 0) {
            return;
        }
        Integer status = querySyncStatus(downloadManager);
        // null here means the id is stored but the DownloadManager has no row for it, so only the
        // stored id is dropped.
        if (status == null || status == DownloadManager.STATUS_SUCCESSFUL) {
            forgetSyncDownload();
        } else if (status == DownloadManager.STATUS_FAILED) {
            // Removing the failed download deletes its partial file along with the row.
            downloadManager.remove(getSyncDownloadId());
            forgetSyncDownload();
        }
    }

    /**
     * Status of the stored synchronous download, or null when there is none.
     */
    private Integer querySyncStatus(DownloadManager downloadManager) {
        long id = getSyncDownloadId();
        if (id < 0) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? getInt(cursor, DownloadManager.COLUMN_STATUS) : null;
        } finally {
            cursor.close();
        }
    }

    private int percent(Cursor cursor) {
        long downloaded = getLong(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        long total = getLong(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        // The DownloadManager reports -1 until it knows the size, so the length from the update
        // data stands in. For example, with -1 and a length of 10,000,000, 2,500,000 bytes give
        // 25.
        if (total <= 0) {
            total = syncContentLength;
        }
        // With no known total, or nothing downloaded yet, the result is 0 rather than a division
        // by zero.
        if (total <= 0 || downloaded <= 0) {
            return 0;
        }
        // Multiplied as a long, so large files do not overflow. The cap keeps 100 when the
        // fallback length is smaller than what actually arrived.
        return (int) Math.min(100, downloaded * 100 / total);
    }

    private void notifyProgress(int percent) {
        for (DownloadStatus status : currentSubscribers()) {
            status.onProgress(percent);
        }
    }

    private void notifyPaused() {
        for (DownloadStatus status : currentSubscribers()) {
            status.onPaused();
        }
    }

    private void notifyFinished() {
        for (DownloadStatus status : currentSubscribers()) {
            status.onFinished();
        }
    }

    /**
     * A copy, since a subscriber may finish its activity and unsubscribe while being notified.
     */
    private List<DownloadStatus> currentSubscribers() {
        return new ArrayList<>(subscriptions.values());
    }

    private long getSyncDownloadId() {
        // -1 is the "no download" marker that every caller tests with < 0 or >= 0.
        return PreferencesUtils.getLongPreference(mContext, PREF_SYNC_DOWNLOAD_ID, -1L);
    }

    private void forgetSyncDownload() {
        PreferencesUtils.removePreference(mContext, PREF_SYNC_DOWNLOAD_ID);
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column reads as 0. That matches no DownloadManager status constant, so a poll
        // would treat it as progress.
        return index >= 0 ? cursor.getInt(index) : 0;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getLong(index) : 0;
    }

    // ---------------------------------------------------------------- files

    private File getFolder() {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files dir is used then.
        File base = mContext.getExternalFilesDir(null);
        if (base == null) {
            base = mContext.getFilesDir();
        }
        File folder = new File(base, FOLDER);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if creating the folder fails, the file operations
            // on it fail later.
            folder.mkdirs();
        }
        return folder;
    }

    private File getApkFile(UpdateData updateData) {
        // For example, version code 42 gives "update-42.apk".
        return new File(getFolder(), "update-" + updateData.getVersionCode() + ".apk");
    }

    private File getTempFile(UpdateData updateData) {
        // The same name plus ".part", so a partial download never has the name fileExist and
        // install look for.
        return new File(getFolder(), "update-" + updateData.getVersionCode() + ".apk.part");
    }

    private File getSyncFile() {
        return new File(getFolder(), SYNC_FILE_NAME);
    }

    /**
     * Copies and closes the stream.
     */
    private static void copy(InputStream in, File destination) throws IOException {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing destination, so the file holds only this
            // copy.
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The input is closed even when opening the destination throws.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private static boolean isMD5Valid(File file, String expectedMD5) {
        // A missing file or an empty expected MD5 never counts as valid.
        if (!file.exists() || TextUtils.isEmpty(expectedMD5)) {
            return false;
        }
        try {
            // Trimmed and compared case-insensitively, so an uppercase hex digest with surrounding
            // spaces still matches the lowercase output of md5.
            return expectedMD5.trim().equalsIgnoreCase(md5(file));
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.e("MD5 failed: " + e.getMessage());
            return false;
        }
    }

    private static String md5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking undoes Java's signed bytes and %02x pads to two digits: byte -1 gives "ff"
            // and byte 10 gives "0a", so the 16 digest bytes become 32 characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Hands the APK to the system installer. From API 24 the file goes out through the
     * FileProvider "PACKAGE.fileprovider".
     */
    private boolean install(File apk, Activity activity) {
        if (!apk.exists()) {
            Logger.w("No update file to install");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority must match the provider declared in the manifest exactly, and the
                // provider's paths must cover the veronica folder.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, apk);
            } catch (RuntimeException e) {
                // No provider in the manifest, or the folder is missing from its paths.
                Logger.e("FileProvider not configured: " + e.getMessage());
                return false;
            }
            // Without this grant the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before API 24 a plain file URI can be passed to another app.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        try {
            // The request code lets the activity recognize the installer's result in
            // onActivityResult.
            activity.startActivityForResult(intent, Constants.REQUEST_CODE_INSTALL);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e("No installer: " + e.getMessage());
            return false;
        }
    }
}
