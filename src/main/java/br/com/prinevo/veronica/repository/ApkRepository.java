/*
 * Declares the APK operations used by the update flows: starting a download and subscribing to its
 * progress through DownloadStatus, checking the file and its MD5, installing, deleting and
 * clearing, plus a separate set of synchronous-download operations.
 */
package br.com.prinevo.veronica.repository;

import android.app.Activity;
import android.content.Context;

import br.com.prinevo.veronica.model.UpdateData;

public interface ApkRepository {

    void subscriptionDownload(Activity activity, DownloadStatus downloadStatus);

    void unsubscriptionDownload(Activity activity);

    void startDownload(Context context, UpdateData updateData);

    void resetCountStartDownload(Context context, UpdateData updateData);

    boolean downloadApk(UpdateData updateData);

    void copyToFinalFile(UpdateData updateData);

    /**
     * NeedUpdateStrategyPresenter calls activity.finish() itself right after this call.
     */
    void installUpdate(UpdateData updateData, Activity activity);

    boolean isDownloadFileMD5Valid(UpdateData updateData);

    boolean fileExist(UpdateData updateData);

    void clear();

    void downloadSync(UpdateData updateData, String eTag);

    boolean installSynchronousDownloadUpdate(Activity activity);

    boolean synchronousDownloadFileExist();

    boolean isSynchronousDownloadFileMD5Valid(UpdateData updateData);

    void deleteApk(UpdateData updateData);
}
