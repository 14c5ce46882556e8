/*
 * Builds and posts notifications through a fluent chain. with() wraps a context, load() returns a
 * Load that collects the shared content, and simple() or custom() picks the layout whose build()
 * posts the result. Both layouts go through Load.newBuilder, which makes sure the channel exists,
 * and through Load.post, which notifies under the Load's identifier. Custom posts once without its
 * background, then Picasso posts the same notification again with the image. Setters apply in call
 * order, which matters for click(Class), because it reads identifier when it is called.
 */
package br.com.prinevo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

import br.com.prinevo.notification.interfaces.PendingIntentNotification;
import br.com.prinevo.utils.log.LogUtil;

/**
 * Builds and posts notifications:
 * <pre>
 * Notifications.with(context).load()
 *         .identifier(id).title(title).message(message).smallIcon(icon) ...
 *         .simple().build();                     // standard layout
 *         .custom().background(imageUrl).build(); // layout notification_custom
 * </pre>
 * Call startUpConfig once at application start: on Android 8+ it creates the channel the
 * notifications are posted to.
 */
public class Notifications {

    private static final String TAG = Notifications.class.getSimpleName();

    /**
     * A fixed id, so startUpConfig can tell whether the channel already exists and every
     * notification goes to the same channel.
     */
    private static final String CHANNEL_ID = "br.com.prinevo.notification.CHANNEL_DEFAULT";

    private final Context context;

    private Notifications(Context context) {
        // Keeps the application context when there is one, so a Load kept alive does not hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Creates the notification channel (Android 8+); the channel takes the application's name.
     */
    public static void startUpConfig(Context context) {
        // Notification channels exist only from Android 8; before that there is nothing to set up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns when the channel already exists, so repeated calls are cheap and the name and
        // importance stay as first created.
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // From Android 8 the channel's importance decides how intrusive the notification is, not
        // the builder's priority.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
    }

    public static Notifications with(Context context) {
        // Each call creates a new instance; no state is shared between chains apart from the
        // channel.
        return new Notifications(context);
    }

    /**
     * Starts a notification.
     */
    public Load load() {
        // Each call gets a fresh Load, so values set on one notification never carry into the
        // next.
        return new Load(context);
    }

    /**
     * The content common to both layouts.
     */
    public static class Load {

        private final Context context;
        private int identifier;
        private String title;
        private String message;
        private String bigText;
        /**
         * Used when smallIcon is never called; the builder always gets an icon.
         */
        private int smallIcon = R.drawable.notification_ic_launcher;
        private Bitmap largeIcon;
        private PendingIntent clickIntent;
        private PendingIntent dismissIntent;
        private boolean autoCancel;
        /**
         * Boxed so that null means no color; the value is a resource id, resolved to a color in
         * newBuilder.
         */
        private Integer color;

        Load(Context context) {
            this.context = context;
        }

        /**
         * Id the notification is posted under; a later notification with the same id replaces it.
         * Default 0.
         */
        public Load identifier(int identifier) {
            this.identifier = identifier;
            return this;
        }

        public Load title(String title) {
            this.title = title;
            return this;
        }

        public Load message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text shown when the standard notification is expanded.
         */
        public Load bigTextStyle(String bigText) {
            this.bigText = bigText;
            return this;
        }

        public Load smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Load largeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        /**
         * What a tap on the notification does.
         */
        public Load click(PendingIntentNotification pendingIntentNotification) {
            // The PendingIntent is taken from the callback now, at the time click is called, not
            // when the notification is built.
            this.clickIntent = pendingIntentNotification != null
                    ? pendingIntentNotification.onSettingPendingIntent() : null;
            return this;
        }

        /**
         * A tap on the notification opens this activity.
         */
        public Load click(Class<?> activityClass) {
            Intent intent = new Intent(context, activityClass);
            // NEW_TASK lets the activity start from the application context; CLEAR_TOP brings an
            // existing instance of it forward instead of stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android 12 and later require a mutability flag on a PendingIntent;
                // FLAG_IMMUTABLE exists only from API 23.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // identifier serves as the request code, so identifier() must be called before
            // click(Class). For example, notifications 1 and 2 get separate PendingIntents, while
            // with FLAG_UPDATE_CURRENT a later click for id 1 updates the earlier one.
            this.clickIntent = PendingIntent.getActivity(context, identifier, intent, flags);
            return this;
        }

        /**
         * What happens when the user dismisses the notification.
         */
        public Load dismiss(PendingIntentNotification pendingIntentNotification) {
            this.dismissIntent = pendingIntentNotification != null
                    ? pendingIntentNotification.onSettingPendingIntent() : null;
            return this;
        }

        public Load autoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        /**
         * Accent color of the notification, a color resource.
         */
        public Load color(int colorRes) {
            this.color = colorRes;
            return this;
        }

        /**
         * Standard layout: title, message, large icon, expandable text.
         */
        public Simple simple() {
            return new Simple(this);
        }

        /**
         * Layout notification_custom: title, message and large icon over a background image.
         */
        public Custom custom() {
            return new Custom(this);
        }

        NotificationCompat.Builder newBuilder() {
            // Runs the channel setup before every build, so posting works on Android 8 even if
            // startUpConfig was never called at start-up.
            Notifications.startUpConfig(context);
            // NotificationCompat ignores the channel id below Android 8.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(autoCancel)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // Fields left null are skipped, so the builder's defaults stay in place.
            if (title != null) {
                builder.setContentTitle(title);
            }
            if (message != null) {
                builder.setContentText(message);
            }
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            if (clickIntent != null) {
                builder.setContentIntent(clickIntent);
            }
            if (dismissIntent != null) {
                builder.setDeleteIntent(dismissIntent);
            }
            if (color != null) {
                // Resolves the resource with the context's theme at build time, which makes an
                // invalid resource id fail here rather than in color().
                builder.setColor(ContextCompat.getColor(context, color));
            }
            return builder;
        }

        void post(Notification notification) {
            // The same identifier replaces a notification already shown, which Custom relies on
            // when Picasso posts again.
            NotificationManagerCompat.from(context).notify(identifier, notification);
            LogUtil.debug(TAG, "Notification " + identifier + " posted");
        }
    }

    /**
     * The standard layout, ready to build.
     */
    public static class Simple {

        private final Load load;

        Simple(Load load) {
            this.load = load;
        }

        /**
         * Builds and posts the notification.
         */
        public void build() {
            NotificationCompat.Builder builder = load.newBuilder();
            // Null or empty text adds no style, so the notification does not expand.
            if (!TextUtils.isEmpty(load.bigText)) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(load.bigText));
            }
            Notification notification = builder.build();
            load.post(notification);
        }
    }

    /**
     * The custom layout notification_custom, with an optional background image.
     */
    public static class Custom {

        private final Load load;
        private String backgroundUrl;

        Custom(Load load) {
            this.load = load;
        }

        /**
         * Address of the background image, loaded after the notification is posted.
         */
        public Custom background(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
            return this;
        }

        /**
         * Builds and posts the notification; once the background image has loaded the
         * notification is posted again with it.
         */
        public void build() {
            // The title, message, icon and background view ids must all exist in
            // notification_custom.
            RemoteViews remoteViews = new RemoteViews(load.context.getPackageName(), R.layout.notification_custom);
            remoteViews.setTextViewText(R.id.notification_text_title, load.title);
            remoteViews.setTextViewText(R.id.notification_text_message, load.message);
            if (load.largeIcon != null) {
                // Without a large icon the image view keeps whatever the layout defines.
                remoteViews.setImageViewBitmap(R.id.notification_img_icon, load.largeIcon);
            }

            // Replaces only the collapsed content; the title and text set in newBuilder remain for
            // places that do not show custom views.
            NotificationCompat.Builder builder = load.newBuilder()
                    .setCustomContentView(remoteViews);
            Notification notification = builder.build();
            // Posted before the image loads, so the notification appears at once without waiting
            // on the network.
            load.post(notification);

            if (!TextUtils.isEmpty(backgroundUrl)) {
                try {
                    // Picasso loads asynchronously into these same RemoteViews and then notifies
                    // again with load.identifier and this notification, which replaces the one
                    // just posted.
                    Picasso.with(load.context)
                            .load(backgroundUrl)
                            .into(remoteViews, R.id.notification_img_background, load.identifier, notification);
                } catch (RuntimeException e) {
                    // Only exceptions thrown while the request is being set up arrive here; a
                    // failure during the later asynchronous load does not.
                    LogUtil.error(TAG, "Error loading notification background " + backgroundUrl, e);
                }
            }
        }
    }
}
