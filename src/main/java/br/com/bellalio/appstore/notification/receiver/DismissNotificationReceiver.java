/*
 * Handles the broadcast sent when a notification is dismissed. It reads the notification id, the
 * firebase_push flag and the serialized NotificationBean from the intent, and logs an
 * APP_NOTIFICATION_DISMISS metric with the bean's content and content type. It then builds a
 * NOTIFICATION/DISMISS/NATIVE RobbenEvent, adds home, user, device and app-version data to it, and
 * sends it through the application's RobbenService. Every collaborator comes from the
 * AppStoreApplication singleton.
 */
package br.com.bellalio.appstore.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.RobbenEvent;
import br.com.prinevo.appsclub.analytics.RobbenService;
import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.utils.PackageUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.model.UserBean;

public class DismissNotificationReceiver extends BroadcastReceiver {

    /**
     * Reassigned from the application on every onReceive before the event is sent.
     */
    private RobbenService robbenService;

    @Override public void onReceive(Context context, Intent intent) {
        final String id = intent.getStringExtra("id");
        final Boolean firebasePush = intent.getBooleanExtra("firebase_push", false);
        // The payload must be present, because its content and content type are read below without
        // a null check.
        final NotificationBean dataNotification =
            (NotificationBean) intent.getSerializableExtra("developerPayload");

        AnalyticsCustomEventBuilder metricsBuilder = new AnalyticsCustomEventBuilder();
        // The metric's app_id is the notification content, so the same value is sent again below
        // as notification_content.
        metricsBuilder.with("app_id", dataNotification.getContent())
            .with("notification_type", dataNotification.getContentType());
        AppStoreApplication.getInstance()
            .getMetricsFactory()
            .providesMetricService()
            .logEvent("APP_NOTIFICATION_DISMISS", metricsBuilder);

        robbenService = AppStoreApplication.getInstance().provideRobbenService();

        final RobbenEvent.Builder eventBuilder = new RobbenEvent.Builder().category("NOTIFICATION")
            .action("DISMISS")
            .label("NATIVE");

        // Home and user are read from the repository and may be null; each dependent field then
        // becomes null instead of failing.
        HomeRepository repository = AppStoreApplication.getInstance().provideHomeRepository();
        final HomeBean homeBean = repository.recoverHome();
        final UserBean userBean = repository.recoverUser();

        // frontend and subscription_status are null when unknown, and app_preload is always
        // "false". notification_type is the int content type as text, so 3 becomes "3".
        eventBuilder.put("frontend", homeBean == null ? null : homeBean.frontend)
            .put("subscription_status", userBean != null ? Boolean.toString(userBean.isUserSubscribed()) : null)
            .put("app_preload", Boolean.toString(false))
            .put("device_id", AppStoreApplication.getInstance().provideDeviceDataVO().getDeviceId())
            .put("notification_id", id)
            .put("notification_type", Integer.toString(dataNotification.getContentType()))
            .put("notification_content", dataNotification.getContent())
            .put("firebase_push", Boolean.toString(firebasePush))
            .put("android_version", String.valueOf(Build.VERSION.SDK_INT))
            .put("device_model", DeviceData.getModel())
            .put("device_carrier", DeviceData.getCarrier(context))
            .put("app_version_code",
                Integer.toString(PackageUtils.getVersionCode(context, context.getPackageName())));

        // Sent with the application instance rather than the receiver's context.
        robbenService.sendEvent(AppStoreApplication.getInstance(), eventBuilder.build());
    }
}
