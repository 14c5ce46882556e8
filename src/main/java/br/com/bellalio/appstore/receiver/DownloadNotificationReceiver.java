/*
 * Handles a tap on a download-success notification by opening InstallReceiverActivity for the
 * downloaded file. Three checks run in order: the action must match, the file path extra must be
 * non-empty, and the path must pass Utils.fileExists. The first check that fails stops the flow
 * without any message. When all pass, the path goes to the activity under the "uri" extra.
 */
package br.com.bellalio.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.activity.InstallReceiverActivity;
import br.com.bellalio.appstore.util.Utils;

public class DownloadNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = BroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "Received Data!");
        validateDataNotification(context.getApplicationContext(), intent);
    }

    private void validateDataNotification(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (isNotificationSuccessClick(action)) {
                if (hasAllSuccessDownloadNotificationClickExtras(intent)) {
                    String filePath = getFilePath(intent);
                    executeTaskNotifyingPromptInstall(context, filePath);
                }
            }
        }
    }

    public boolean isNotificationSuccessClick(String action) {
        return "br.com.bellalio.appstore.DOWNLOAD_NOTIFICATION_SUCCESS_CLICK".equals(action);
    }

    private String getFilePath(Intent intent) {
        return intent.getStringExtra("DOWNLOAD_NOTIFICATION_SUCCESS_CLICK_FILE_PATH_KEY");
    }

    private boolean hasAllSuccessDownloadNotificationClickExtras(Intent intent) {
        String filePath = getFilePath(intent);
        // A null path and an empty path both count as missing, so neither launches anything.
        return filePath != null && !filePath.isEmpty();
    }

    private void executeTaskNotifyingPromptInstall(Context context, String filePath) {
        if (Utils.fileExists(filePath)) {
            Intent intent = new Intent(context, InstallReceiverActivity.class);
            // NEW_TASK is required because the activity is started from the receiver's application
            // context, which belongs to no activity task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uri", filePath);
            context.startActivity(intent);
        }
    }

}
