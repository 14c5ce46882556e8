/*
 * Broadcast receiver that, for each intent it receives, extracts a package name and creates a
 * shortcut for it if the package is a known media item or carries the store's package prefix. It
 * then cancels that media's install notification. Dependencies can be injected beforehand, and any
 * left unset are filled from the application singleton when an intent arrives. The services are
 * held through weak references.
 */
package br.com.bellalio.appstore.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.service.MediaService;

import java.lang.ref.WeakReference;

public class ShortcutPublisherReceiver extends BroadcastReceiver implements ShortcutPublisher {

    private static final String TAG = ShortcutPublisherReceiver.class.getSimpleName();
    /**
     * Ends with a dot, so only packages inside this namespace match, not packages whose names
     * merely share the leading text.
     */
    private static final String PREFIX_PACKAGE = "com.prinevo.";

    private WeakReference<Context> context;
    private WeakReference<ShortcutService> shortcutService;
    private WeakReference<MediaService> mediaService;
    private NotificationRepository notificationRepository;

    public void inject(ShortcutService shortcutService) {
        this.shortcutService = new WeakReference<ShortcutService>(shortcutService);
    }

    public void inject(MediaService mediaService) {
        this.mediaService = new WeakReference<MediaService>(mediaService);
    }

    public void inject(final Context context) {
        this.context = new WeakReference<Context>(context);
    }

    public void inject(NotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The context must be set first because resolveDependencies builds the
        // NotificationRepository from it.
        inject(context);

        resolveDependencies();

        publishShortcut(intent);
    }

    private void resolveDependencies() {
        AppStoreApplication appstore = AppStoreApplication.getInstance();

        // Only null fields are filled, so injected instances are kept; a WeakReference whose
        // target has been collected is not replaced.
        if (mediaService == null) {
            mediaService = new WeakReference<>(appstore.providesMediaService());
        }

        if (shortcutService == null) {
            shortcutService = new WeakReference<>(appstore.providesShortcutService());
        }

        if (notificationRepository == null) {
            notificationRepository = new NotificationRepository(context.get());
        }
    }

    public void publishShortcut(Intent intent) {

        LogUtil.setContext(context.get());

        LogUtil.debug(TAG, "broadcast install received! action[" + intent.getAction() + "], package["
                + intent.getDataString() + "]");

        // Without a live shortcut service the intent is ignored and nothing else runs.
        if (shortcutService != null && shortcutService.get() != null) {

            // Returns null or empty when the intent carries no package, and isNotNull then skips
            // all further work.
            final String packageName = shortcutService.get().getPackageName(intent);

            if (isNotNull(packageName)) {

                // mediaService.get() is dereferenced without a check, so the media service must
                // still be reachable at this point.
                final MediaBean mediaBean = mediaService.get().getMediaByPackage(packageName);

                // Only packages known to the store or with the store's package prefix get a shortcut
                if (mediaIsInLocalDatabase(mediaBean) ||
                        packageNameStartsWith(packageName)) {
                    shortcutService.get().createShortcutFromUrl(context.get(), packageName);

                    // The media id doubles as the notification id, so it must parse as an int; a
                    // non-numeric id throws NumberFormatException after the shortcut has already
                    // been requested.
                    if (mediaBean.id != null && !mediaBean.id.isEmpty()) {
                        int idNotification = Integer.parseInt(mediaBean.id);

                        notificationRepository.removeInstallNotification(idNotification);
                    }
                }
            }
        }
    }

    public boolean packageNameStartsWith(String packageName) {
        // Null and empty names return false before startsWith runs.
        return packageName != null && !packageName.isEmpty() && packageName.startsWith(PREFIX_PACKAGE);
    }

    public boolean mediaIsInLocalDatabase(MediaBean mediaBean) {
        return mediaService.get().isValidMedia(mediaBean);
    }

    public boolean isNotNull(final String t) {
        // Returns false for both null and empty strings.
        return TextUtils.isEmpty(t) == false;
    }
}
