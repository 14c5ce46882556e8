/*
 * Keeps local media records in step with the download library's finish broadcasts. On success the
 * intent's download id is marked as downloaded through the application's media service. On error
 * the record with that id is deleted. A null or unrelated action, or a missing download id,
 * changes nothing.
 */
package br.com.bellalio.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;

public class MediaStateReceiver extends BroadcastReceiver {

    private static final String TAG = MediaStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "Received Data!");
        String action = intent.getAction();
        if (action != null) {
            if (isNotificationSuccess(action)) {
                LogUtil.debug(TAG, "Notification Success");
                String downloadId = intent.getStringExtra("EXTRA_STRING_DOWNLOAD_ID");
                // TextUtils.isEmpty treats null and "" alike, so a missing extra is ignored and
                // never reaches the service.
                if (!TextUtils.isEmpty(downloadId)) {
                    AppStoreApplication.getInstance().providesMediaService().updateMediaToDownloaded(downloadId);
                }
            } else if (isNotificationError(action)) {
                LogUtil.debug(TAG, "Notification Error");
                String downloadId = intent.getStringExtra("EXTRA_STRING_DOWNLOAD_ID");
                if (!TextUtils.isEmpty(downloadId)) {
                    AppStoreApplication.getInstance().providesMediaService().deleteMedia(downloadId);
                }
            }
        }
    }

    private boolean isNotificationSuccess(String action) {
        return "br.com.prinevo.medescope.ACTION_BROADCAST_FINISH_WITH_SUCCESS".equals(action);
    }

    private boolean isNotificationError(String action) {
        return "br.com.prinevo.medescope.ACTION_BROADCAST_FINISH_WITH_ERROR".equals(action);
    }
}
