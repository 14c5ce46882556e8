/*
 * Routes broadcasts from the download and notification flow. If no frontend has been selected it
 * opens the splash screen; otherwise the intent action picks the path. A "downloading" action
 * opens media details for id_download. A "sucess" action starts the install prompt when the
 * download extras are complete; failing that, it runs push handling, which dispatches the
 * NotificationBean through TypeContent and sends a NOTIFICATION/CLICK RobbenEvent. Any other
 * action is only logged, and any non-null action first stamps the download metrics repository with
 * the current time.
 */
package br.com.bellalio.appstore.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.RobbenEvent;
import br.com.prinevo.appsclub.analytics.RobbenService;
import br.com.prinevo.appsclub.analytics.downloadMetrics.DownloadMetricsRepository;
import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.activity.InstallReceiverActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.model.UserBean;
import br.com.bellalio.appstore.util.TypeContent;
import br.com.bellalio.appstore.util.Utils;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = BroadcastReceiver.class.getSimpleName();

    /**
     * Static and reassigned from the application on every broadcast that reaches validation, so
     * all receiver instances share the last reference.
     */
    private static DownloadMetricsRepository downloadMetricsRepository;

    /**
     * Fetched in onReceive before either branch, so it is set before any event is sent.
     */
    private RobbenService robbenService;

    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "Received Data!");
        robbenService = AppStoreApplication.getInstance().provideRobbenService();
        // Without a selected frontend no intent data is processed. Both paths get the application
        // context, which is why new-task flags are used when starting activities.
        if(AppStoreApplication.getInstance().provideFrontendService().hasFrontendSelected()) {
            validateDataNotification(context.getApplicationContext(), intent);
        } else {
            openSplashActivity(context.getApplicationContext());
        }
    }

    private void validateDataNotification(Context context, Intent intent) {
        // Looked up here rather than in onReceive, so the splash path never touches the
        // repository.
        downloadMetricsRepository = AppStoreApplication.getInstance().provideDownloadMetricsRepository();
        String action = intent.getAction();
        if (action != null) {
            // The epoch-millisecond timestamp is recorded before the action is classified, so it
            // is set even for error or unrecognised actions.
            downloadMetricsRepository.setTimeDuration(Calendar.getInstance().getTimeInMillis());
            if (isNotificationDownloading(action, intent)) {
                MediaBean mediaBean = new MediaBean(intent.getStringExtra("id_download"));

                // Rejects null beans, empty ids and the literal "0", so an id_download of "0"
                // opens nothing.
                if (isValidMediaBeanFromNotification(mediaBean)) {
                    openActivityDetailsMedia(context, mediaBean);
                }

            } else if (isNotificationSucess(action, intent)) {
                // Download extras take priority: if id_download, pathDirectory and fileNamE are
                // all non-empty the install prompt runs. Push handling is tried only when they are
                // not.
                if (validateDownloadNotification(intent)) {
                    executeTaskNotifyingPromptInstall(context, intent);
                } else if (validatePushNotification(intent)) {
                    executeTaskNotifyingPush(context, intent);
                }
            } else {
                // Only logs whether the action is the error action; no screen is opened and no
                // event is sent on this path.
                isNotificationError(action, intent);
            }
        }
    }

    private boolean isValidMediaBeanFromNotification(MediaBean mediaBean) {
        return mediaBean != null && !TextUtils.isEmpty(mediaBean.id) && !mediaBean.id.equals("0");
    }

    private boolean isNotificationError(String typeNotification, Intent intent) {
        LogUtil.debug(TAG, "Checking The Type Of Notification!");
        // Matched by exact string equality; any other action yields false.
        if (typeNotification.equals("br.com.mcare.donwloadlib.action.notification.error")) {
            LogUtil.debug(TAG, "Notification is The Type " + typeNotification);
            return true;
        }
        LogUtil.debug(TAG, "Notification is Not Valid!");
        return false;
    }

    private boolean validateDownloadNotification(Intent intent) {
        LogUtil.debug(TAG, "Validate Download Notification!");
        if (downloadNotificationCheckHasExtra(intent) && downloadNotificationCheckStringExtra(intent)) {
            LogUtil.debug(TAG, "Notification Download is valid!");
            return true;
        } else {
            LogUtil.debug(TAG, "Notification Download not valid!");
            return false;
        }
    }

    /**
     * Checks presence only, so an extra stored with a null value still passes; the string check
     * that follows filters those out.
     */
    private boolean downloadNotificationCheckHasExtra(Intent intent) {
        return intent.hasExtra("id_download") &&
                intent.hasExtra("pathDirectory") &&
                intent.hasExtra("fileNamE");
    }

    private boolean downloadNotificationCheckStringExtra(Intent intent) {
        String idDownload = intent.getStringExtra("id_download");
        String pathDirectory = intent.getStringExtra("pathDirectory");
        String fileNamE = intent.getStringExtra("fileNamE");
        // All three values must be non-null and non-empty; for example, a fileNamE of "" fails the
        // whole check.
        return (idDownload != null && !idDownload.isEmpty()) &&
                (pathDirectory != null && !pathDirectory.isEmpty()) &&
                (fileNamE != null && !fileNamE.isEmpty());
    }

    private boolean validatePushNotification(Intent intent) {
        LogUtil.debug(TAG, "Validate Push Notification!");
        if (pushNotificationCheckHasExtra(intent) && pushNotificationCheckStringExtra(intent)) {
            LogUtil.debug(TAG, "Notification Push is vÃ¡lid!");
            return true;
        } else {
            LogUtil.debug(TAG, "Notification Push not vÃ¡lid!");
            return false;
        }
    }

    private boolean pushNotificationCheckHasExtra(Intent intent) {
        // Both developerPayload and notification must be present, though only developerPayload's
        // value is inspected afterwards.
        return intent.hasExtra("developerPayload") &&
                intent.hasExtra("notification");
    }

    private boolean pushNotificationCheckStringExtra(Intent intent) {
        // Relies on the presence check above having run first. The payload passes when its
        // toString is non-empty.
        String notificationJson = intent.getSerializableExtra("developerPayload").toString();
        return (notificationJson != null && !notificationJson.isEmpty());
    }

    private boolean isNotificationSucess(String typeNotification, Intent intent) {
        LogUtil.debug(TAG, "Checking The Type Of Notification!");
        if (typeNotification.equals("br.com.mcare.donwloadlib.action.notification.sucess")) {
            LogUtil.debug(TAG, "Notification is The Type " + typeNotification);
            return true;
        }
        LogUtil.debug(TAG, "Notification is Not Valid!");
        return false;
    }

    private boolean isNotificationDownloading(String typeNotification, Intent intent) {
        LogUtil.debug(TAG, "Checking The Type Of Notification!");
        if (typeNotification.equals("br.com.mcare.donwloadlib.action.notification.downloading")) {
            LogUtil.debug(TAG, "Notification is The Type " + typeNotification);
            return true;
        }
        LogUtil.debug(TAG, "Notification is Not Valid!");
        return false;
    }


    private void executeTaskNotifyingPush(Context context, Intent intent) {
        LogUtil.debug(TAG, "Execute Task Notifying Push!");

        // id and firebase_push come from the intent, not from the bean; firebase_push defaults to
        // false when absent.
        final String id = intent.getStringExtra("id");
        final Boolean firebasePush = intent.getBooleanExtra("firebase_push", false);

        NotificationBean notificationBean = (NotificationBean) intent.getSerializableExtra("developerPayload");
        // The intent's id overwrites the bean's id before the bean is dispatched.
        notificationBean.setId(id);
        if (notificationBean != null) {
            LogUtil.debug(TAG, "NotificationBean: " + notificationBean.toString() + " is vÃ¡lid");
            String pathDirectory = intent.getStringExtra("pathDirectory");
            // When pathDirectory is present, TypeContent gets it as an extra argument; otherwise
            // the two-argument form is used.
            if (pathDirectory != null) {
                LogUtil.debug(TAG, "Path Directory: " + pathDirectory + " is vÃ¡lid");
                TypeContent.checkTypeContentAndInitAction(context, notificationBean, pathDirectory);
            } else {
                LogUtil.debug(TAG, "Path Directory: " + pathDirectory + " not vÃ¡lid");
                TypeContent.checkTypeContentAndInitAction(context, notificationBean);
            }
        } else {
            // Sem NotificationBean, compara o tipo de action
            if (intent.getAction().equals("br.com.mcare.donwloadlib.action.notification.error")) {
                // Media details open here only when the action is the error action and id_download
                // is present.
                String idDownload = intent.getStringExtra("id_download");
                if (idDownload != null) {
                    // Caso tenha sido possível recuperar o id_download, vamos abrir a tela de detalhes do media
                    openActivityDetailsMedia(context, new MediaBean(idDownload));
                }
            }
        }

        // The click event is built and sent whichever branch ran above.
        final RobbenEvent.Builder eventBuilder = new RobbenEvent.Builder()
                .category("NOTIFICATION")
                .action("CLICK")
                .label("NATIVE");

        HomeRepository repository = AppStoreApplication.getInstance().provideHomeRepository();
        final String mediaId = intent.getStringExtra("id_download");

        final HomeBean homeBean = repository.recoverHome();
        final UserBean userBean = repository.recoverUser();

        final String noContent = "NO CONTENT";

        // Unlike the dismiss event, subscription_status falls back to "false" when no user is
        // stored. notification_type falls back to "-1". notification_content uses the bean's
        // content, then id_download, then "NO CONTENT".
        eventBuilder.put("frontend", homeBean == null ? null : homeBean.frontend)
                .put("subscription_status", Boolean.toString(userBean == null ? false : userBean.isUserSubscribed()))
                .put("app_preload", Boolean.toString(false))
                .put("device_id", AppStoreApplication.getInstance().provideDeviceDataVO().getDeviceId())
                .put("notification_id", id)
                .put("notification_type", Integer.toString(notificationBean != null ? notificationBean.getContentType() : -1))
                .put("notification_content", notificationBean != null ? notificationBean.getContent() : !TextUtils.isEmpty(mediaId) ? mediaId : noContent)
                .put("firebase_push", Boolean.toString(firebasePush))
                .put("android_version", String.valueOf(Build.VERSION.SDK_INT))
                .put("device_model", DeviceData.getModel())
                .put("device_carrier", DeviceData.getCarrier(context))
                .put("app_version_code",
                        Integer.toString(PackageUtils
                                .getVersionCode(context, context.getPackageName())));

        robbenService.sendEvent(AppStoreApplication.getInstance(), eventBuilder.build());

    }

    private void executeTaskNotifyingPromptInstall(Context context, Intent intent) {
        LogUtil.debug(TAG, "Execute Task Notifying Prompt Install!");
        // Throws IllegalArgumentException if either extra is null. On this path
        // validateDownloadNotification has already required both to be non-empty.
        String uriFilePath = createAndValidatePathDirectory(intent);
        // The install activity starts only if a file exists at that path; otherwise nothing
        // happens.
        if (Utils.fileExists(uriFilePath)) {
            Intent intentInstall = new Intent(context, InstallReceiverActivity.class);
            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentInstall.putExtra("uri", uriFilePath);
            context.startActivity(intentInstall);
        }
    }

    private String createAndValidatePathDirectory(Intent intent) {
        LogUtil.debug(TAG, "Validating Directory and File Name!");
        String pathDirectory = intent.getStringExtra("pathDirectory");
        LogUtil.debug(TAG, "Directory: " + pathDirectory);
        String fileNamE = intent.getStringExtra("fileNamE");
        LogUtil.debug(TAG, "File Name: " + fileNamE);
        if (pathDirectory == null) throw new IllegalArgumentException("Path Directory must not be null.");
        if (fileNamE == null) throw new IllegalArgumentException("File Name must not be null.");

        LogUtil.debug(TAG, "Directory and File Name is Valid!");
        // Plain concatenation with no separator added, so pathDirectory must end with one, for
        // example "/sdcard/dl/" + "app.apk".
        return pathDirectory + fileNamE;
    }

    public static void openActivityDetailsMedia(Context context, MediaBean mediaBean) {
        LogUtil.debug(TAG, "Opening Activity Details Media!");
        // NEW_TASK is needed because callers pass a non-activity context. REORDER_TO_FRONT brings
        // an already running details activity forward instead of stacking another one.
        MediaDetailsActivity.start(
                context, mediaBean, "notification-media",
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    public static void openSplashActivity(Context context) {
        // CLEAR_TOP removes any activities above an existing splash instance in the task before it
        // is shown.
        SplashActivity.start(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
