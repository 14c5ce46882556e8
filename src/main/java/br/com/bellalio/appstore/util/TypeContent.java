/*
 * Opens the screen or action that a content type calls for. The overloads all funnel into the
 * five-argument method. That method takes its target string from the notification's content when a
 * notification is given, and from the media bean's id otherwise. It then switches on the type to
 * start a media details screen, a browser view, an intent action, an install prompt, an app
 * action, a contest or generic web view, or a category view.
 */
package br.com.bellalio.appstore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.activity.CategoryVisualizationActivity;
import br.com.bellalio.appstore.activity.GenericWebViewActivity;
import br.com.bellalio.appstore.constants.TypeContentConstants;
import br.com.bellalio.appstore.contest.ContestWebViewActivity;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;

public class TypeContent {

    private static final String TAG = TypeContent.class.getSimpleName();

    public static void checkTypeContentAndInitAction(Context context, int typeContent,String content){
        checkTypeContentAndInitAction(context, typeContent, content, null);
    }

    /**
     * Wraps content in a MediaBean as its id, so the target string becomes content itself.
     */
    public static void checkTypeContentAndInitAction(Context context, int typeContent,String content, String alfanumericName){
        MediaBean mediaBean = new MediaBean();
        mediaBean.setId(content);

        checkTypeContentAndInitAction(context, typeContent, null, mediaBean, alfanumericName);
    }

    public static void checkTypeContentAndInitAction(Context context, NotificationBean notification, String alfanumericName) {
        checkTypeContentAndInitAction(context, notification.getContentType(), notification, null, alfanumericName);
    }

    /**
     * Callers must pass a non-null mediaBean whenever notification is null, since its id is read
     * then.
     */
    public static void checkTypeContentAndInitAction(Context context, int typeContent, NotificationBean notification, MediaBean mediaBean, String alfanumericName) {

        Intent mIntent = null;
        LogUtil.debug(TAG, "Check Type Notification!");

        String uri = "";
        if(notification == null){
            uri= mediaBean.getId();
        }else{
            uri = notification.getContent();
        }

        // Types not listed here do nothing beyond the first debug log line.
        switch (typeContent) {
            case TypeContentConstants.TYPE_CONTENT_TYPE_MEDIA:
                LogUtil.debug(TAG, "Type Notification Media!");
                MediaDetailsActivity.startWithNotificationOrMedia(context,notification , mediaBean, alfanumericName);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_WEB:
                LogUtil.debug(TAG, "Type Notification Web!");
                // The target is parsed as a URI and opened with ACTION_VIEW;
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(mIntent);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_ACTION:
                LogUtil.debug(TAG, "Type Notification ACtion!");
                // Here the target string is used as the intent's action name, not as its data.
                mIntent = new Intent(uri);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(mIntent);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_INSTALL:
                LogUtil.debug(TAG, "Type Notification Install!");
                // Uses alfanumericName rather than the target string; it is null when reached
                // through the overloads that do not take a name.
                Utils.openActivityPromptInstall(context, alfanumericName);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_PACKAGE:
                LogUtil.debug(TAG, "Type Notification Package!");
                Utils.executeAppAction(context, uri);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_BANNER_STATIC:
                // Static banners have no action, so only a log line is written.
                LogUtil.debug(TAG, "Type Web!");
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_WEB_VIEW_CONTEST:
                LogUtil.debug(TAG, "Type Notification Web!");
                ContestWebViewActivity.startActivity(context, uri);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_GENERIC_WEBVIEW:
                LogUtil.debug(TAG, "Type Generic WebView!");
                GenericWebViewActivity.startActivity(context,uri);
                break;
            case TypeContentConstants.TYPE_CONTENT_TYPE_CATEGORY_LIST:
                LogUtil.debug(TAG, "Type Category List!");
                CategoryVisualizationActivity.startActivity(context, uri);
                break;
        }

    }

    /**
     * Same as the three-argument notification overload, with a null name.
     */
    public static void checkTypeContentAndInitAction(Context context, NotificationBean notification) {
        checkTypeContentAndInitAction(context,notification,null);
    }
}
