/*
 * Turns the download library's finish broadcasts into a user notification and a download-finished
 * statistics event. validateDataNotification parses the media JSON into a MediaBean and has
 * StatisticsSender build a DownloadEventBean from it. It marks the event SUCCESS with reason 200,
 * or ERROR with the reason taken from the intent, and shows the matching notification. It then
 * copies source, promotion and content from the application's DownloadMetricsRepository and sends
 * the event asynchronously. Any non-null action reaches the send step, including one that matches
 * neither branch; such an event keeps whatever type StatisticsSender gave it.
 */
package br.com.bellalio.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import br.com.prinevo.appsclub.analytics.downloadMetrics.DownloadMetricsRepository;
import br.com.prinevo.notification.Notifications;
import br.com.prinevo.notification.interfaces.PendingIntentNotification;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.DownloadEventBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.notification.pendingintent.DownloadErrorPendingIntentNotification;
import br.com.bellalio.appstore.notification.pendingintent.DownloadSuccessPendingIntentNotification;
import br.com.bellalio.appstore.statistics.StatisticsSender;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = BroadcastReceiver.class.getSimpleName();

    /**
     * Fetched again from the application on every broadcast just before it is read, so no value
     * carries over from an earlier receipt.
     */
    private DownloadMetricsRepository downloadMetricsRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "Received Data!");
        validateDataNotification(context.getApplicationContext(), intent);
    }

    private void validateDataNotification(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Parsed before the action is tested because both notification branches and the
            // statistics event use the same bean; the show methods skip a null bean.
            MediaBean mediaBean = getMediaBean(intent);
            StatisticsSender statisticsSender = new StatisticsSender();
            DownloadEventBean downloadEvent = statisticsSender.getDownloadEventFromMedia(mediaBean);
            if (isNotificationSuccess(action)) {
                downloadEvent.setEventType(DownloadEventBean.EventType.SUCCESS);
                // 200 is recorded for every success, whether or not the success extras are
                // present.
                downloadEvent.setEventReasonCode(200);
                LogUtil.debug(TAG, "Notification Success");
                if (hasAllSuccessDownloadExtras(intent)) {
                    LogUtil.debug(TAG, "hasAllSuccessDownloadExtras");
                    String filePath = getFilePath(intent);
                    showNotificationDownloadSuccess(context, mediaBean, filePath);
                }
            } else if (isNotificationError(action)) {
                downloadEvent.setEventType(DownloadEventBean.EventType.ERROR);
                LogUtil.debug(TAG, "Notification Error");
                if (hasAllErrorDownloadExtras(intent)) {
                    LogUtil.debug(TAG, "hasAllErrorDownloadExtras");
                    int reasonCode = getDownloadErrorReason(intent);
                    downloadEvent.setEventReasonCode(reasonCode);
                    getDownloadErrorReason(intent);
                    showNotificationDownloadError(context, mediaBean);
                }
            }

            // Read after the branch so that success and error events both receive the repository's
            // current source, promotion and content.
            downloadMetricsRepository = AppStoreApplication.getInstance().provideDownloadMetricsRepository();

            downloadEvent.setSource(downloadMetricsRepository.getSource());
            downloadEvent.setPromotion(downloadMetricsRepository.getPromotion());
            downloadEvent.setContent(downloadMetricsRepository.getContent());

            statisticsSender.sendAsyncDownloadFinishedEvent(context, downloadEvent);
        }
    }

    private int getDownloadErrorReason(Intent intent) {
        // Defaults to -1 when the broadcast carries no reason, so an error event can be sent with
        // code -1.
        return intent.getIntExtra("EXTRA_INT_REASON_KEY", -1);
    }

    private MediaBean getMediaBean(Intent intent) {
        String mediaJson = intent.getStringExtra("EXTRA_STRING_JSON_DATA");
        return MediaBean.fromJson(mediaJson);
    }

    private boolean isNotificationSuccess(String action) {
        return "br.com.prinevo.medescope.ACTION_BROADCAST_FINISH_WITH_SUCCESS".equals(action);
    }

    private boolean isNotificationError(String action) {
        return "br.com.prinevo.medescope.ACTION_BROADCAST_FINISH_WITH_ERROR".equals(action);
    }

    private String getFilePath(Intent intent) {
        return intent.getStringExtra("EXTRA_STRING_FILE_PATH");
    }

    /**
     * The error path needs only the media JSON, because the error notification carries the media
     * id instead of a file path.
     */
    private boolean hasAllErrorDownloadExtras(Intent intent) {
        String mediaJson = intent.getStringExtra("EXTRA_STRING_JSON_DATA");
        return mediaJson != null && !mediaJson.isEmpty();
    }

    /**
     * Success needs the file path, which the notification click passes on, and the media JSON for
     * the title and id; null and empty strings fail alike.
     */
    private boolean hasAllSuccessDownloadExtras(Intent intent) {
        String filePath = getFilePath(intent);
        String mediaJson = intent.getStringExtra("EXTRA_STRING_JSON_DATA");
        return filePath != null && !filePath.isEmpty() && mediaJson != null && !mediaJson.isEmpty();
    }

    private void showNotificationDownloadSuccess(Context context, MediaBean mediaBean, String filePath) {
        if (mediaBean != null) {
            LogUtil.debug(TAG, "Showing Notification Download Success");
            NotificationBean notification = new NotificationBean();
            notification.setTitle(mediaBean.name);
            notification.setMessage(getDownloadMediaSuccessMessage(context));
            notification.setContentType(3);
            notification.setStyle(0);
            try {
                // The media id doubles as the notification id, so success and error notifications
                // for one media share an id. For example, "1234" becomes 1234, while a non-numeric
                // id throws and no notification is shown.
                int notificationId = Integer.parseInt(mediaBean.id);
                showNotification(context,
                        notificationId,
                        mediaBean.name,
                        getDownloadMediaSuccessMessage(context),
                        new DownloadSuccessPendingIntentNotification(context,
                                filePath,
                                notificationId),
                        getSuccessSmallIcon(),
                        getSuccessLargeIcon());
            } catch (NumberFormatException e) {
                LogUtil.error(TAG, "Error on convert mediabean id to int", e);
            }
        }
    }

    private void showNotificationDownloadError(Context context, MediaBean mediaBean) {
        if (mediaBean != null) {
            LogUtil.debug(TAG, "Showing Notification Download Error");
            try {
                int notificationId = Integer.parseInt(mediaBean.id);
                showNotification(context,
                        notificationId,
                        mediaBean.name,
                        getDownloadMediaErrorMessage(context),
                        new DownloadErrorPendingIntentNotification(context,
                                mediaBean.id,
                                notificationId),
                        getErrorSmallIcon(),
                        getErrorLargeIcon());
            } catch (NumberFormatException e) {
                LogUtil.error(TAG, "Error on convert mediabean id to int", e);
            }
        }
    }

    /**
     * Builds a big-text notification that repeats the message as its expanded text, requests
     * auto-cancel, and runs the supplied pending intent on click; the large icon resource is
     * decoded into a Bitmap.
     */
    private void showNotification(Context context, int id, String title, String message, PendingIntentNotification pendingIntent, int smallIcon, int largeIcon) {
        Notifications.with(context)
                .load()
                .identifier(id)
                .title(title)
                .message(message)
                .bigTextStyle(message)
                .smallIcon(smallIcon)
                .largeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .click(pendingIntent)
                .autoCancel(true)
                .color(R.color.appstore_background_circle_notification)
                .simple()
                .build();
    }

    public String getDownloadMediaSuccessMessage(Context context) {
        return context.getString(R.string.appstore_mediaDetails_textDownloadCompleted);
    }

    public String getDownloadMediaErrorMessage(Context context) {
        return context.getString(R.string.appstore_mediaDetails_textDownloadError);
    }

    /**
     * Success and error use the same launcher image as the large icon, so only the small icon
     * tells them apart.
     */
    public int getErrorLargeIcon() {
        return R.mipmap.appstore_ic_launcher;
    }

    public int getErrorSmallIcon() {
        return R.drawable.appstore_download_ic_notif_error;
    }

    public int getSuccessLargeIcon() {
        return R.mipmap.appstore_ic_launcher;
    }

    public int getSuccessSmallIcon() {
        return R.drawable.appstore_download_ic_notif_success;
    }
}
