/*
 * Builds the broadcast PendingIntent fired when the user taps an app notification, sent only to
 * this app's package. It carries the notification bean, id and Firebase flag, plus either the
 * install path or the download id taken from the bean's content.
 */
package br.com.bellalio.appstore.notification.pendingintent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.notification.interfaces.PendingIntentNotification;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.model.NotificationBean;

public class PendingNotification implements PendingIntentNotification {

    /**
     * Estamos Definimos a TAG Para o Processo de Registro na Aplicação
     */
    private static final String TAG = PendingNotification.class.getSimpleName();

    private final Context mContext;

    private final NotificationBean mNotificationBean;

    private final String mPathDirectory;

    private final String mNotificationId;

    private final Boolean firebasePush;

    public PendingNotification(Context context, NotificationBean bean,
                               String pathDirectory, String notificationId, Boolean firebasePush) {

        this.mContext = context;

        this.mNotificationBean = bean;

        this.mPathDirectory = pathDirectory;

        this.mNotificationId = notificationId;

        this.firebasePush = firebasePush;

    }

    @Override
    public PendingIntent onSettingPendingIntent() {
        final Intent intent = new Intent(
                "br.com.mcare.donwloadlib.action.notification.sucess");

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The notification extra is always 1, the same marker
        // DownloadSuccessPendingIntentNotification sets.
        intent.putExtra("notification", 1);

        intent.putExtra("developerPayload", mNotificationBean);

        intent.putExtra("id", mNotificationId);

        intent.putExtra("firebase_push", firebasePush);

        intent.setPackage(mContext.getPackageName());

        // A path takes precedence: when it is set, id_download is not added even if content
        // exists, and when both are null neither extra is added. The bean must be non-null, since
        // getContent and getContentType are called on it.
        if(mPathDirectory != null) {
            LogUtil.debug(TAG,"Assigning Extra Installation: " + mPathDirectory);
            intent.putExtra("pathDirectory", mPathDirectory);
        }
        else if(mNotificationBean.getContent() != null){
            LogUtil.debug(TAG,"Assigning Extra Downlaod Id: " + mNotificationBean.getContent());
            intent.putExtra("id_download", mNotificationBean.getContent());
        }

        // The request code is the content type, so notifications of the same type share one
        // PendingIntent identity; FLAG_UPDATE_CURRENT gives it this notification's extras.
        return PendingIntent.getBroadcast(mContext, mNotificationBean
                        .getContentType(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

    }
}
