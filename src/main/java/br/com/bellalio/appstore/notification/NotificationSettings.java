package br.com.bellalio.appstore.notification;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.RobbenEvent;
import br.com.prinevo.appsclub.analytics.RobbenService;
import br.com.prinevo.appsclub.analytics.downloadMetrics.DownloadMetricsRepository;
import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.notification.Notifications;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.constants.NotificationConstants;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.model.UserBean;
import br.com.bellalio.appstore.notification.pendingintent.DismissPendingIntentNotification;
import br.com.bellalio.appstore.notification.pendingintent.PendingNotification;
import br.com.prinevo.utils.NetworkUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * <p>
 * Classe Util que Contem Facilidades Específicas para Criação das Notificações Push
 * </p>
 */
public class NotificationSettings {

    /**
     * Estamos Utilizando TAG Para Facilitar o Processo de Debugação para Logs
     */
    private static final String TAG = NotificationSettings.class.getSimpleName();

    /**
     * Serviço para Aplicar estatísticas no Robben
     */
    private RobbenService robbenService;

    /**
     * I am creating the download metrics to receive the reports
     */
    private static DownloadMetricsRepository downloadMetricsRepository;

    /**
     * <p>
     * Estamos Realizando o Parse do Objeto Gson Através de uma String
     * </p>
     * @param json que representa a apenas informações importantes da notificação
     * @return Objeto NotificationBean
     */
    public static NotificationBean parse(String json) {
        // Blank or null input makes Gson return null without throwing, so callers get null both
        // for malformed JSON and for no JSON.
        LogUtil.debug(TAG,"Performing Parse JSON Notification Process!");
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(json, NotificationBean.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and swallowed; the caller sees null rather than an
            // exception.
            LogUtil.error(TAG, "Error When Performing The Parse Object Push Bean",e);
        }
        return null;
    }

    /**
     * <p>
     * Estamos Validando a Notificação para Identificar o Tipo de Notificação Incluindo o Estilo da Mesma
     * </p>
     *
     * @param context      Representa o Contexto da Aplicação
     * @param notification Representa a Notificação Que Desejamos Validar!
     * @param processId	   Representa o Id do Processo
     * @param firebasePush Identifies whether it is a firebase push
     */
    public static void checkContentType(Context context, NotificationBean notification, String processId, Boolean firebasePush) {
        LogUtil.debug(TAG,"Checking the Type of Notification!");

        // A null notification, for example after a failed parse, is dropped silently, with no
        // metrics recorded and nothing shown.
        if (notification != null) {

            // The download metrics source is recorded before anything is displayed, so a later
            // download is attributed to this notification even if it is never shown.
            savePreferencesForNotificationStatistics(notification,processId);

            AnalyticsCustomEventBuilder event = new AnalyticsCustomEventBuilder()
                    .with("app_id", notification.getContent())
                    .with("notification_type", notification.getContentType());
            AppStoreApplication.getInstance().getMetricsFactory().providesMetricService().logEvent("VIEW_NOTIFICATION_RECEIVED", event);

            // The received event is sent for every non-null notification, including content types
            // the switch below ignores.
            RobbenEvent.Builder builder = new RobbenEvent.Builder().category("NOTIFICATION")
                    .action("RECEIVED")
                    .label("NATIVE");

            HomeRepository homeRepository = AppStoreApplication.getInstance().provideHomeRepository();

            HomeBean home = homeRepository.recoverHome();
            UserBean userBean = homeRepository.recoverUser();

            // A missing home or user is reported as a null frontend and as "false" for
            // subscription, rather than failing.
            builder.put("frontend", home == null ? null : home.frontend)
                    .put("subscription_status", Boolean.toString(userBean == null ? false : userBean.isUserSubscribed()))
                    .put("app_preload", Boolean.toString(false))
                    .put("device_id", AppStoreApplication.getInstance().provideDeviceDataVO().getDeviceId())
                    .put("notification_type", Integer.toString(notification.getContentType()))
                    .put("notification_content", notification.getContent())
                    .put("firebase_push", Boolean.toString(firebasePush))
                    .put("notification_id", processId)
                    .put("android_version", String.valueOf(Build.VERSION.SDK_INT))
                    .put("device_model", DeviceData.getModel())
                    .put("device_carrier", DeviceData.getCarrier(context))
                    .put("app_version_code", Integer.toString(PackageUtils.getVersionCode(context, context.getPackageName())));
            AppStoreApplication.getInstance().provideRobbenService().sendEvent(AppStoreApplication.getInstance(), builder.build());

            // Only content types 0, 1, 2 and 4 are displayed; any other value, such as 3, is
            // tracked above but never shown.
            switch (notification.getContentType()) {
                case NotificationConstants.NOTIFICATION_CONTENT_TYPE_ACTION:
                    LogUtil.debug(TAG,"Notification is The Action Type!");
                    checkStyleType(context, notification, processId, firebasePush);
                    break;
                case NotificationConstants.NOTIFICATION_CONTENT_TYPE_PACKAGE:
                    LogUtil.debug(TAG,"Notification is The Package Type!");
                    checkStyleType(context, notification, processId, firebasePush);
                    break;
                case NotificationConstants.NOTIFICATION_CONTENT_TYPE_MEDIA:
                    LogUtil.debug(TAG,"Notification is The Media Type!");
                    checkStyleType(context, notification, processId, firebasePush);
                    break;
                case NotificationConstants.NOTIFICATION_CONTENT_TYPE_WEB:
                    LogUtil.debug(TAG,"Notification is The Web Type!");
                    checkStyleType(context, notification, processId, firebasePush);
                    break;
            }
        }
    }

    /**
     * Here we will save the information about the download for the report statistics
     * @param notification Representa a Notificação Que Desejamos Validar!
     * @param processId Representa o Id do Processo
     */
    private static void savePreferencesForNotificationStatistics(NotificationBean notification, String processId) {
        LogUtil.debug(TAG,"Saving information in shared preference for download statistics!");
        // The repository is fetched again on each call and stored in the static field, overwriting
        // the previous one.
        downloadMetricsRepository = AppStoreApplication.getInstance().provideDownloadMetricsRepository();
        downloadMetricsRepository.setPromotion(notification.getContent());
        downloadMetricsRepository.setContent(processId);
        downloadMetricsRepository.setSource("APP_NOTIFICATION");
    }

    /**
     * <p>
     * Estamos Validando o Tipo de Estilo de Notificação para Definir Como Vamos Exibir Para o Usuário
     * </p>
     *
     * @param context Representa o Contexto Sobre o Qual a Notificação Vai Acontecer
     * @param notification     Representa o Objeto de Conteúdo Retornado do WS
     * @param processId	   Representa o Id do Processo
     * @param firebasePush     Identifies whether it is a firebase push
     */
    private static void checkStyleType(Context context, NotificationBean notification, String processId, Boolean firebasePush) {
        // No path directory is passed, so the click intent carries the content as the download id.
        checkStyleType(context, notification, null, processId, firebasePush);
    }

    /**
     * <p>
     * Estamos Validando o Tipo de Estilo de Notificação para Definir Como Vamos Exibir Para o Usuário
     * </p>
     *
     * @param context Representa o Contexto Sobre o Qual a Notificação Vai Acontecer
     * @param notification     Representa o Objeto de Conteúdo Retornado do WS
     * @param pathDirectory Representa o Pacote que Vai Ser Instalado
     * @param firebasePush     Identifies whether it is a firebase push
     * @param processId          Representa o Id do Processo
     */
    private static void checkStyleType(Context context, NotificationBean notification, String pathDirectory, String processId, Boolean firebasePush) {
        LogUtil.debug(TAG,"Checking What Style of Notification!");

        /*Estamos Verficando a Conectividade do Aparelho*/
        if (!NetworkUtil.checkConnectivity(context)) {
            // Without connectivity the style is forced to simple, since the custom style depends
            // on a background from the notification data. This changes the bean passed in.
            notification.setStyle(NotificationConstants.NOTIFICATION_STYLE_TYPE_SIMPLE);
        }

        // Any style other than 0 or 1 falls through and no notification is built.
        switch (notification.getStyle()) {
            case NotificationConstants.NOTIFICATION_STYLE_TYPE_SIMPLE:
                LogUtil.debug(TAG,"Notification Has Simple Style!");
                // Identifier 0 is shared by both styles, so a new push replaces the one currently
                // shown.
                Notifications
                        .with(context)
                        .load()
                        .identifier(Integer.valueOf(0))
                        .title(notification.getTitle())
                        .message(notification.getMessage())
                        .bigTextStyle(notification.getMessage())
                        .smallIcon(R.drawable.appstore_ic_notification)
                        .largeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.appstore_ic_launcher))
                        .click(new PendingNotification(context, notification, pathDirectory, processId, firebasePush))
                        .dismiss(new DismissPendingIntentNotification(context, notification, processId, firebasePush))
                        .autoCancel(true)
                        .color(R.color.appstore_background_circle_notification)
                        .simple()
                        .build();
                break;
            case NotificationConstants.NOTIFICATION_STYLE_TYPE_CUSTOM:
                LogUtil.debug(TAG,"Notification Has Custom Style!");
                Notifications
                        .with(context)
                        .load()
                        .identifier(Integer.valueOf(0))
                        .title(notification.getTitle())
                        .message(notification.getMessage())
                        .bigTextStyle(notification.getMessage())
                        .autoCancel(true)
                        .smallIcon(R.drawable.appstore_ic_notification)
                        .largeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.appstore_ic_launcher))
                        .click(new PendingNotification(context, notification, pathDirectory, processId, firebasePush))
                        .dismiss(new DismissPendingIntentNotification(context, notification, processId, firebasePush))
                        .color(R.color.appstore_background_circle_notification)
                        .custom()
                        .background(notification.getBackground())
                        .build();
                break;
        }
    }
}
