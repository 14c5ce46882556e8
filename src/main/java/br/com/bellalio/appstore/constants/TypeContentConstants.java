/*
 * Defines the notification key and id key, the style codes 0 and 1, content type codes 0 to 8, and
 * a Firebase push flag key, all static constants with no methods.
 */
package br.com.bellalio.appstore.constants;

public class TypeContentConstants {


    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ID = "id";
    public static final int NOTIFICATION_STYLE_TYPE_SIMPLE = 0;
    public static final int NOTIFICATION_STYLE_TYPE_CUSTOM = 1;
    // Tipo de Notificação Enviada
    public static final int TYPE_CONTENT_TYPE_MEDIA = 0;
    public static final int TYPE_CONTENT_TYPE_WEB = 1;
    public static final int TYPE_CONTENT_TYPE_ACTION = 2;
    public static final int TYPE_CONTENT_TYPE_INSTALL = 3;
    public static final int TYPE_CONTENT_TYPE_PACKAGE = 4;
    /**
     * Codes 5 to 8 go past that range, adding banner, contest web view, generic web view and
     * category list.
     */
    public static final int TYPE_CONTENT_TYPE_BANNER_STATIC = 5;
    public static final int TYPE_CONTENT_TYPE_WEB_VIEW_CONTEST = 6;
    public static final int TYPE_CONTENT_TYPE_GENERIC_WEBVIEW = 7;
    public static final int TYPE_CONTENT_TYPE_CATEGORY_LIST = 8;
    public static final String IS_FIREBASE_PUSH = "firebase_push";
}
