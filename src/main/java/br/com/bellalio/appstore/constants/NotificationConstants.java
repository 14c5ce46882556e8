/*
 * Defines the notification payload key plus two int code sets, style type (0 or 1) and content
 * type (0 to 4), with no methods.
 */
package br.com.bellalio.appstore.constants;

public class NotificationConstants {


    public static final String NOTIFICATION = "notification";
    public static final int NOTIFICATION_STYLE_TYPE_SIMPLE = 0;
    public static final int NOTIFICATION_STYLE_TYPE_CUSTOM = 1;
    // Tipo de Notificação Enviada
    public static final int NOTIFICATION_CONTENT_TYPE_MEDIA = 0;
    /**
     * Both code sets start at 0, so a bare number does not tell which kind it is; read it with the
     * field it came from.
     */
    public static final int NOTIFICATION_CONTENT_TYPE_WEB = 1;
    public static final int NOTIFICATION_CONTENT_TYPE_ACTION = 2;
    public static final int NOTIFICATION_CONTENT_TYPE_INSTALL = 3;
    public static final int NOTIFICATION_CONTENT_TYPE_PACKAGE = 4;

}
