/*
 * Keeps the local record of store media in a DBHelper database, checks install state through the
 * package manager, and loads a single media from the network. Inserts, status updates, single
 * reads and the pending count run as AsyncTasks on the shared thread pool. They report back only
 * by posting events on the BusProvider bus from the main thread. The other queries and deletes run
 * synchronously on the caller's thread. The last sync time and the sync flag are kept in
 * preferences through the application singleton.
 */
package br.com.bellalio.appstore.repository.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.dao.DBHelper;
import br.com.bellalio.appstore.events.AllMediaInsertedSuccessfullyEvent;
import br.com.bellalio.appstore.events.CountPendingMediaEvent;
import br.com.bellalio.appstore.events.MediaInsertedSuccessfullyEvent;
import br.com.bellalio.appstore.events.MediaLoadEvent;
import br.com.bellalio.appstore.events.MediaUpdatedSuccessfullyEvent;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.mediadetails.events.LoadMediaNoConnectionErrorEvent;
import br.com.bellalio.appstore.mediadetails.events.media.LoadMediaErrorEvent;
import br.com.bellalio.appstore.mediadetails.events.media.LoadMediaSuccessEvent;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.model.VersionControlHeaders;
import br.com.bellalio.appstore.presenter.VersionControlHeadersEvent;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.updateNotification.model.MediaDTO;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.CrashReportFacade;
import br.com.bellalio.appstore.util.DownloadUtil;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaRepositoryImpl implements MediaRepository {

    private static final String TAG = MediaRepositoryImpl.class.getSimpleName();
    /**
     * Held weakly so the repository does not keep an activity alive; isFileSmall, isInstalled and
     * getAppVersionCode call context.get() and need the context to still exist.
     */
    private WeakReference<Context> context;
    private DBHelper dbHelper;
    private Bus bus;

    public MediaRepositoryImpl(Context context) {
        this.context = new WeakReference<>(context);
        // The helper is built once from the context at construction, so it does not depend on the
        // weak reference staying alive afterwards.
        this.dbHelper = new DBHelper(this.context.get());
        bus = new Bus();
    }

    /**
     * Replaces the bus created in the constructor and returns this, so it can be chained right
     * after construction.
     */
    public MediaRepository inject(Bus bus) {
        this.bus = bus;
        return this;
    }

    @Override
    public void persistMedia(MediaBean mediaBean) {
        new InsertTask(mediaBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a bean holding only the id and status, because UpdateMediaTask writes just the status
     * for that id.
     */
    @Override
    public void updateStatus(String mediaId, Integer status) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.setId(mediaId);
        mediaBean.setStatus(status);
        new UpdateMediaTask(mediaBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void updateStatus(MediaBean mediaBean, Integer status) {
        // The caller's bean is changed before the write, so it shows the new status even if the
        // database update later fails.
        mediaBean.setStatus(status);
        new UpdateMediaTask(mediaBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadMedia(String mediaId) {
        // The result arrives as a MediaLoadEvent, never as a return value.
        new GetMediaTask(mediaId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void countPendingMedias() {
        new CountPendingMediasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs the query synchronously on the caller's thread, unlike the task-based methods above.
     */
    @Override
    public List<MediaBean> getMediaWithStatus(Integer status) {
        return dbHelper.getMediaWithStatus(status);
    }

    @Override
    public MediaBean getByPackage(String packageName) {
        return this.dbHelper.getMediaByPackage(packageName);
    }

    @Override
    public void delete(String mediaId) {
        this.dbHelper.deleteMedia(mediaId);
    }

    @Override
    public void clearTableData() {
        this.dbHelper.clearTable();
    }

    @Override
    public void persistAllMedias(ArrayList<MediaBean> list) {
        // The list is copied by the task's constructor before it starts, so the background loop
        // works on its own list.
        new InsertAllMediasTask(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void updateLastTimeSync(long time) {
        // Stored as a long; getLastTimeSync gives 0 when nothing has been saved yet.
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_getTimeLastSync, time);
    }

    @Override
    public long getLastTimeSync() {
        return PreferencesUtils.getLongPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_getTimeLastSync, 0L);
    }

    @Override
    public void markToSyncData() {
        // isMarkedToSyncData reads this flag and clearMarkToSyncData removes it; a missing flag
        // reads as false.
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_shouldSyncMyAppsData, Boolean.valueOf(true));
    }

    @Override
    public boolean isMarkedToSyncData() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_shouldSyncMyAppsData, false);
    }

    @Override
    public void clearMarkToSyncData() {
        PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_shouldSyncMyAppsData);
    }

    /**
     * Counts the beans that the media service reports as having an update; for example, three
     * beans of which one has a newer version give 1.
     */
    private int countAllMediasWithUpdate(List<MediaBean> list) {
        int updates = 0;

        for (MediaBean mediaBean : list) {
            if (AppStoreApplication.getInstance().providesMediaService().hasUpdate(mediaBean))
                updates++;
        }

        return updates;
    }

    /**
     * Counts beans at the given status that are not installed; for example, downloaded beans A and
     * B, where B is installed, give 1. Each bean can trigger a full scan of installed apps, and
     * this is called from onPostExecute on the main thread.
     */
    private int countAllMediasWithStatus(List<MediaBean> list, int status) {
        int pendingTasks = 0;

        for (MediaBean mediaBean : list) {
            if (mediaBean.getStatus() == status && !isMediaInstalled(mediaBean)) {
                pendingTasks++;
            }
        }

        return pendingTasks;
    }

    @Override
    public void loadFromTheWorld(String mediaId) {
        // The outcome is only posted on the bus by the callback below, as a success, a
        // no-connection error or a generic load error.
        new MediaAsyncRetrofitFacade().loadMedia(mediaId, getCallback());
    }

    private Callback<MediaResponseBean> getCallback() {
        return new GenericCallback<MediaResponseBean>() {
            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                // A successful HTTP reply still counts as a load error when its body is null or it
                // carries no media.
                if (response.isSuccessful()) {
                    MediaResponseBean mediaResponseBean = response.body();
                    if (mediaResponseBean == null) {
                        BusProvider.getInstance().post(new LoadMediaErrorEvent());
                        return;
                    }
                    mediaResponseBean.initMediaBeanMetadata();
                    // Only the first media of the response is used; a missing or empty list posts an error.
                    if (mediaResponseBean.mediaList == null || mediaResponseBean.mediaList.isEmpty()) {
                        BusProvider.getInstance().post(new LoadMediaErrorEvent());
                        return;
                    }
                    MediaBean mediaBean = mediaResponseBean.mediaList.get(0);

                    // Success is posted before the version-control headers, so subscribers get the
                    // media first.
                    BusProvider.getInstance().post(new LoadMediaSuccessEvent(mediaBean));

                    // Header values are flattened into a map and posted as a separate
                    // VersionControlHeadersEvent.
                    if (response.headers() != null) {

                        Map<String, String> stringStringMap = Utils.getHeaders(response.headers());
                        BusProvider.getInstance().post(new VersionControlHeadersEvent(extractVCHeaders(stringStringMap)));
                    }
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                // Transport failures are logged to Crashlytics with the request URL and then
                // reported as a plain load error.
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                BusProvider.getInstance().post(new LoadMediaErrorEvent());
            }

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                // -1001 signals that there was no connection
                if (response.code() == HttpCons.HTTP_CONECTION_OUT) {
                    BusProvider.getInstance().post(new LoadMediaNoConnectionErrorEvent());
                } else {
                    BusProvider.getInstance().post(new LoadMediaErrorEvent());
                }
            }
        };
    }

    @Override
    public boolean isFileSmall(MediaBean media) {
        return DownloadUtil.isSmallFile(context.get(), Long.valueOf(media.appInstallSize));
    }

    @Override
    public boolean isMediaInstalled(MediaBean mediaBean) {
        // True when the bean is already flagged as installed or, if it has a package name, when
        // the device has that package.
        boolean isInstalled = false;
        if (mediaBean.appPackageName != null) {
            isInstalled = isInstalled(mediaBean.appPackageName);
        }
        return mediaBean.isInstalled || isInstalled;
    }

    /**
     * Scans every installed application and compares package names case-insensitively; if the
     * package manager throws, the error is logged and the answer is false.
     */
    public boolean isInstalled(String packageName) {
        PackageManager pacManager = context.get().getPackageManager();
        List<ApplicationInfo> packages = null;

        try {
            packages = pacManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            LogUtil.error(TAG, "Error on getting installed applications from device", e);
        }

        if (packages != null && !packages.isEmpty()) {
            for (ApplicationInfo packageInfo : packages) {
                if (packageName.equalsIgnoreCase(packageInfo.packageName))
                    return true;
            }
        }
        return false;
    }

    @Override
    public int getAppVersionCode(MediaBean media) {
        return PackageUtils.getVersionCode(context.get(), media.appPackageName);
    }

    @Override
    public void updateVersionAndPackageAtLocalDataBase(List<MediaDTO> listMedias) {
        // Updates the stored version code by package name for each DTO; an empty list changes
        // nothing.
        for (MediaDTO mediaDTO : listMedias) {
            dbHelper.updateMediaVersionCode(mediaDTO.getPackageName(), mediaDTO.getVersionCode());
        }
    }

    @Override
    public List<MediaBean> getRedeemableMedia() {
        // Always returns an immutable empty list here.
        return Collections.emptyList();
    }

    private VersionControlHeaders extractVCHeaders(Map<String, String> headers) {
        return new VersionControlHeaders(headers).invoke();
    }

    /**
     * Reads all media off the main thread, then counts on the main thread and posts one event with
     * the number of downloaded-but-not-installed media and the number of updates.
     */
    private class CountPendingMediasTask extends AsyncTask<Void, Void, List<MediaBean>> {

        @Override
        protected List<MediaBean> doInBackground(Void... params) {
            return dbHelper.getAllMedias();
        }

        @Override
        protected void onPostExecute(List<MediaBean> medias) {
            super.onPostExecute(medias);

            int pendingTasks = countAllMediasWithStatus(medias, MediaBean.MEDIA_STATUS_DOWNLOADED);
            int updates = countAllMediasWithUpdate(medias);

            CountPendingMediaEvent event = new CountPendingMediaEvent(pendingTasks, updates);

            BusProvider.getInstance().post(event);
        }
    }

    private class UpdateMediaTask extends AsyncTask<Void, Void, Boolean> {
        private MediaBean media;

        public UpdateMediaTask(MediaBean media) {
            this.media = media;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Stays false when the helper throws a NullPointerException, so no success event is
            // posted in that case.
            boolean isSuccess = false;

            try {
                isSuccess = dbHelper.updateMediaStatus(media.id, media.getStatus());
            } catch (NullPointerException e) {
                final StringBuilder logMessage = new StringBuilder("Error on update Media Status!");
                LogUtil.error(TAG, logMessage.toString(), e);

                // The id and package are added only to the crash report, with no separator, for
                // example "Error on update Media Status!MediaId [7]packageName [x]".
                logMessage.append("MediaId [" + media.id + "]").append("packageName [" + media.appPackageName + "]");
                CrashReportFacade.getInstance().logException(logMessage.toString(), e);
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                BusProvider.getInstance().post(new MediaUpdatedSuccessfullyEvent());
            }
        }
    }

    private class GetMediaTask extends AsyncTask<String, Void, MediaBean> {

        String mediaId;

        public GetMediaTask(String mediaId) {
            this.mediaId = mediaId;
        }

        /**
         * The id comes from the constructor; executeOnExecutor is called with no params.
         */
        @Override
        protected MediaBean doInBackground(String... params) {
            // A null id gives a new empty bean instead of a database lookup.
            if (mediaId != null)
                return dbHelper.getMedia(mediaId);

            return new MediaBean();
        }

        @Override
        protected void onPostExecute(MediaBean mediaBean) {
            // The event is posted for every result, including the empty bean from a null id.
            super.onPostExecute(mediaBean);

            //Dispara evento.
            BusProvider.getInstance().post(new MediaLoadEvent(mediaBean));
        }
    }

    private class InsertTask extends AsyncTask<MediaBean, Void, Boolean> {

        MediaBean mediaBean;

        public InsertTask(MediaBean mediaBean) {
            this.mediaBean = mediaBean;
        }

        @Override
        protected Boolean doInBackground(MediaBean... params) {
            // A null bean reports failure, so no inserted event is posted.
            if (mediaBean == null)
                return false;

            return dbHelper.insertMedia(
                    mediaBean.id,
                    mediaBean.name,
                    mediaBean.getStatus(),
                    mediaBean.owner,
                    mediaBean.previewUrl,
                    mediaBean.appPackageName,
                    mediaBean.appVersionCode,
                    mediaBean.price,
                    mediaBean.isPublicDownload());
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            if (isSuccess) {
                BusProvider.getInstance().post(new MediaInsertedSuccessfullyEvent());
            }
        }
    }

    private class InsertAllMediasTask extends AsyncTask<Void, Void, Boolean> {

        List<MediaBean> mediaList;

        public InsertAllMediasTask(ArrayList<MediaBean> list) {
            // Copies the caller's items into a list the task owns, so later changes to the
            // caller's list do not reach the background loop; a null list throws
            // NullPointerException here.
            if (mediaList == null) {
                mediaList = new ArrayList<MediaBean>();
            }
            mediaList.addAll(list);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int totalTentativas = 0;
            int totalTentativasComSucesso = 0;

            // Runs before the loop, which reads each bean's isInstalled flag.
            MediaBean.configPackageState(AppStoreApplication.getInstance(), mediaList);

            for (MediaBean bean : mediaList) {
                // A downloaded file wins over the installed state, so a bean that is both
                // downloaded and installed is stored as downloaded.
                if (DownloadUtil.fileExists(AppStoreApplication.getInstance(), bean.getNameWithVersion())) {
                    bean.setStatus(MediaBean.MEDIA_STATUS_DOWNLOADED);
                } else if (bean.isInstalled) {
                    bean.setStatus(MediaBean.MEDIA_STATUS_INSTALLED);
                }

                // Only beans with a positive status are written and counted; for example, five
                // beans of which three are positive and two write successfully give 3 attempts, 2
                // successes and false.
                if (bean.getStatus() > 0) {
                    totalTentativas++;

                    //Verifica se o status da media é diferente de NAO_BAIXADO, no banco esse status não é persistido.
                    if (dbHelper.insertOrUpdateMedia(
                            bean.id,
                            bean.name,
                            bean.getStatus(),
                            bean.owner,
                            bean.previewUrl,
                            bean.appPackageName,
                            bean.appVersionCode,
                            bean.price,
                            bean.getFree()))
                        totalTentativasComSucesso++;
                }
            }
            // An empty list, or one with no positive statuses, gives 0 == 0 and so reports success
            // and posts the event.
            return totalTentativas == totalTentativasComSucesso;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            if (isSuccess) {
                //Notifica a persistencia.
                BusProvider.getInstance().post(new AllMediaInsertedSuccessfullyEvent());
            }
        }
    }

}
