/*
 * Runs the shared background work for one trigger in a fixed order: push registration,
 * notification polling, a heartbeat carrying the action and the selected storefront, and a media
 * sync when the repository reports media with status 2. Only push and polling are wrapped, so
 * their failures are logged and the later steps still run. Everything is reached through the
 * AppStoreApplication singleton, and the context always comes from the application.
 */
package br.com.bellalio.appstore.infrastructure;

import android.content.Context;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.polling.Polling;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.updateNotification.service.UpdateMediaTask;
import br.com.bellalio.im.alive.ImAlive;

import java.lang.ref.WeakReference;
import java.util.List;

public class PrinevoBackgroundJobsUtility {

    private static final String TAG = PrinevoBackgroundJobsUtility.class.getSimpleName();
    private WeakReference<Context> contextWeakReference;

    /**
     * The field starts null and nothing else sets it, so the first call binds the application
     * instance, and later calls rebind it if it was cleared.
     */
    public Context context() {
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            contextWeakReference = new WeakReference<Context>(AppStoreApplication.getInstance());
        }
        return contextWeakReference.get();
    }

    public void runWith(String action) {
        registerPush(action);
        registerPolling(action);
        // Heartbeat and media sync are not guarded, so an exception in either reaches the caller,
        // such as the boot receiver or the job service.
        sendHeartbeat(action);
        syncMedia();
    }

    private void syncMedia() {
        if (areThereMediaWithStatusInstalled()) {
            LogUtil.debug(TAG, UpdateMediaConstants.LOG_TAG_SYNC_MEDIA,
                    "Starting new Thread for run UpdateMedia");
            // The sync runs on its own thread named SYNC-MEDIA and is not joined, so runWith
            // returns before it finishes and back-to-back runs can overlap.
            Thread updateMedia = new Thread(new UpdateMediaTask(), "SYNC-MEDIA");
            updateMedia.start();
            LogUtil.debug(TAG, UpdateMediaConstants.LOG_TAG_SYNC_MEDIA,
                    "Started new Thread for run UpdateMedia");
        }
    }

    private void sendHeartbeat(String action) {
        final FrontendBean frontendBean = AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontend();

        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Action: [" + (action != null ? action : "NULL") + "]");

        // A missing storefront is sent as null and a null action as the literal "NULL", matching
        // the log line above.
        ImAlive.with(context())
                .storeFrontend(frontendBean == null ? null : frontendBean.getId())
                .heartBeat(action == null ? "NULL" : action);
    }

    private void registerPush(String action) {
        try {
            AppStoreApplication.getInstance().registerFirebase();
        } catch (Exception e) {
            LogUtil.error(TAG, "Crash on Push Initialize!", e);
        }
    }

    private void registerPolling(String action) {
        try {
            final AppStoreApplication app = AppStoreApplication.getInstance();
            final Polling polling = Polling.getInstance(context());
            // The polling endpoint is the dynamic host's secure base URL plus a fixed path,
            // fetched with the REST adapter's auth headers.
            final String url = DynamicHost.with(context()).getSecureUrl().concat("/api/v3/notification/current");
            polling.fetchData(url, app.getRestFactory().providesRestAdapter().getAuthHeaders());
        } catch (Exception e) {
            LogUtil.error(TAG, "Error on Polling Initialize!", e);
        }
    }

    private MediaRepository mediaRepository() {
        return AppStoreApplication.getInstance()
                .getMediaDetailsFactory()
                .providesMediaRepository();
    }

    private boolean areThereMediaWithStatusInstalled() {
        // True only when status 2 yields a non-null, non-empty list; an empty or null result skips
        // the sync thread entirely.
        return isNullOrEmpty(mediaRepository().getMediaWithStatus(2));
    }

    private boolean isNullOrEmpty(final List list) {
        return list != null && !list.isEmpty();
    }
}
