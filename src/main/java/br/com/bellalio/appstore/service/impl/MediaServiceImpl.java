/*
 * Coordinates the user's stored app entries between a MediaRepository and the network. Status
 * changes and single-entry operations go straight to the repository, or to small AsyncTask
 * subclasses that take the repository. The my-apps data is built by LoadMyAppsMediasTask, which
 * reconciles downloaded and installed entries against the device and posts one
 * MyAppsMediaLoadEvent on the bus. Network syncs go through the AppsHttpClient field, whose
 * callback is set right before each request; those callbacks feed results into the same task and
 * report failures as bus events. Category listings instead report straight to the
 * LoadMediaCallback supplied by the caller.
 */
package br.com.bellalio.appstore.service.impl;

import android.os.AsyncTask;

import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.events.LoadMyAppsMediaGenericErrorEvent;
import br.com.bellalio.appstore.events.LoadMyAppsMediaNoConnectionErrorEvent;
import br.com.bellalio.appstore.events.MyAppsMediaLoadEvent;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.interfaces.LoadMediaCallback;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.service.MediaService;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class responsible for handling all media operations.
 * The operations such as List, Save, Delete and others must be handled by this service, using the given
 * repository by constructor.
 */
public class MediaServiceImpl implements MediaService {

    private static final String TAG = MediaServiceImpl.class.getSimpleName();

    /**
     * Network client used by the two sync methods; the second constructor replaces the default
     * BellalioAppsHttpClient with any AppsHttpClient.
     */
    private AppsHttpClient mAppsHttpClient;
    private MediaRepository mMediaRepository;

    public MediaServiceImpl(MediaRepository mediaRepository) {
        mMediaRepository = mediaRepository;
        mAppsHttpClient = new BellalioAppsHttpClient();
    }

    public MediaServiceImpl(MediaRepository mediaRepository, AppsHttpClient appsHttpClient) {
        // Delegates to the first constructor, so a BellalioAppsHttpClient is created and then
        // immediately overwritten by the supplied client.
        this(mediaRepository);

        mAppsHttpClient = appsHttpClient;
    }

    @Override
    public void countNumberOfPendingMedia() {
        // Returns nothing; the count is left to the repository's countPendingMedias, and this
        // method passes no result back.
        mMediaRepository.countPendingMedias();
    }

    // Status values: 0 = downloading, 1 = downloaded, 2 = installed
    @Override
    public void insertDownloadingMedia(MediaBean bean) {
        bean.setStatus(MediaBean.MEDIA_STATUS_DOWNLOADING);
        mMediaRepository.persistMedia(bean);
    }

    @Override
    public void updateMediaToDownloaded(String mediaId) {
        mMediaRepository.updateStatus(mediaId, MediaBean.MEDIA_STATUS_DOWNLOADED);
    }

    @Override
    public void updateMediaToInstalled(String mediaId) {
        mMediaRepository.updateStatus(mediaId, MediaBean.MEDIA_STATUS_INSTALLED);
    }

    @Override
    public void loadMedia(String mediaId) {
        mMediaRepository.loadMedia(mediaId);
    }

    @Override
    public void loadMyAppsMediaList() {
        // Starts the task with an empty redeemable list, so the extraMyAppsTypePC entry of the
        // posted map is empty. The thread-pool executor lets it run alongside other AsyncTasks
        // instead of queuing behind them on the default serial executor.
        new LoadMyAppsMediasTask(Collections.<MediaBean>emptyList()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void updateMediaToInstalledByPackage(String packageName) {
        // execute() uses AsyncTask's default serial executor, so this update and the two deletions
        // below run one at a time in submission order.
        new UpdateMediaToInstalledStatusByPackageTask(mMediaRepository).execute(packageName);
    }

    @Override
    public void deleteMediaOnUninstalledByPackage(String packageName) {
        new DeleteMediaOnUninstalledByPackageTask(mMediaRepository).execute(packageName);
    }

    @Override
    public void deleteMedia(String mediaId) {
        new DeleteMedia(mMediaRepository).execute(mediaId);
    }

    @Deprecated
    @Override
    public void getRemoteDatabase() {
        // Hits the network only when shouldSync reports that more than a day has passed since the
        // last recorded sync.
        if (shouldSync()) {
            syncMyAppsList();
        }
    }

    @Deprecated
    @Override
    public void syncMyAppsList() {
        // The callback must be set before the request, or BellalioAppsHttpClient throws
        // IllegalStateException. Both sync methods share the one client, so each resets the
        // callback right before its own request.
        mAppsHttpClient.setCallback(getMyAppsCallback());
        mAppsHttpClient.getMyApps();
    }

    @Override
    public void syncMyRedeemedGamesList() {
        mAppsHttpClient.setCallback(getMyRedeemAppsCallback());
        mAppsHttpClient.getMyRedeemedApps();
    }

    @Override
    public boolean shouldSync() {
        long lastTimeSync = mMediaRepository.getLastTimeSync();

        // The comparison is strict: with a last sync at 1,000,000 ms, the method returns true only
        // once the clock passes 87,400,000 ms, and exactly 87,400,000 still gives false.
        long oneDayMillis = 86400000L;
        boolean oneDayLater = System.currentTimeMillis() > (lastTimeSync + oneDayMillis);

        return oneDayLater;
    }

    @Override
    public void updateLocalDataSource(ArrayList<MediaBean> mediaBeanList) {
        mMediaRepository.persistAllMedias(mediaBeanList);
    }

    @Deprecated
    @Override
    public void checkUpdateVersionAndSyncMyAppsList() {
        // The mark is cleared before syncing, so it is consumed even if the sync request later
        // fails.
        if(mMediaRepository.isMarkedToSyncData()) {
            mMediaRepository.clearMarkToSyncData();
            syncMyAppsList();
        }
    }

    @Override
    public MediaBean getMediaByPackage(String appPackageName) {
        return mMediaRepository.getByPackage(appPackageName);
    }

    @Override
    public boolean isValidMedia(MediaBean mediaBean) {
        // Requires all six fields to be non-null and non-empty; any one missing makes the media
        // invalid. A null mediaBean itself throws NullPointerException.
        return (mediaBean.appPackageName != null && mediaBean.appPackageName.length() > 0)
                && (mediaBean.id != null && !mediaBean.id.isEmpty())
                && (mediaBean.name != null && mediaBean.name.length() > 0)
                && (mediaBean.owner != null && mediaBean.owner.length() > 0)
                && (mediaBean.previewUrl != null && mediaBean.previewUrl.length() > 0)
                && (mediaBean.appVersionCode != null && mediaBean.appVersionCode.length() > 0);
    }

    @Override
    public boolean hasUpdate(MediaBean mediaBean) {
        boolean hasUpdate = false;
        // The installed version code comes from PackageUtils. The comparison only happens when the
        // bean reports itself installed and that code is above -1.
        int versionCode = PackageUtils.getVersionCode(AppStoreApplication.getInstance(), mediaBean.appPackageName);

        if (mediaBean.isInstalled()) {
            // Strips square brackets from the stored code in place, so the bean is modified as a
            // side effect. For example, "[42]" becomes "42", and with an installed code of 40 the
            // result is true. A code that is not an integer after stripping makes Integer.valueOf
            // throw NumberFormatException.
            mediaBean.appVersionCode = mediaBean.appVersionCode.replace("[", "");
            mediaBean.appVersionCode = mediaBean.appVersionCode.replace("]", "");

            if(versionCode > -1 && Integer.valueOf(mediaBean.appVersionCode) > versionCode) hasUpdate = true;
        }
        return hasUpdate;
    }

    @Override
    public List<MediaBean> orderByUpdateOrOpen(List<MediaBean> mediaBeanList) {
        // Reorders the given list in place and returns the same instance, so the list must be
        // mutable. Because the index advances while elements shift, one element can be visited
        // twice and another not at all. For [A, B, C] with no updates, i=0 moves A to give [B, A,
        // C], i=1 picks A again and leaves [B, A, C], and i=2 moves C to give [B, C, A]. hasUpdate
        // runs on each visit.
        MediaBean media;
        for (int i = 0; i < mediaBeanList.size(); i++) {
            media = mediaBeanList.get(i);
            mediaBeanList.remove(media);
            if (hasUpdate(media)) {
                mediaBeanList.add(0, media);
            } else if (mediaBeanList.size() > 1) {
                // insert before the last element, keeping it at the end of the list
                mediaBeanList.add(mediaBeanList.size() - 1, media);
            } else {
                mediaBeanList.add(media);
            }
        }

        return mediaBeanList;
    }

    @Override
    public void loadMediaByFrontendAndCategory(String frontend, String categoryId, LoadMediaCallback mediaCallback) {
        // Results go to the caller's LoadMediaCallback rather than to the bus; the request
        // arguments 0, 12 and false are fixed here.
        new MediaAsyncRetrofitFacade().loadMediaListByFrontend(frontend, categoryId, 0, 12, false, getLoadMediaByFrontendAndCategoryCallback(mediaCallback));
    }

    private Callback<MediaResponseBean> getLoadMediaByFrontendAndCategoryCallback(final LoadMediaCallback mediaCallback) {
        return new GenericCallback<MediaResponseBean>() {

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MediaResponseBean mediaBean = response.body();
                    // Both preparation steps run on the response before its list reaches
                    // onMediaLoaded.
                    mediaBean.initMediaBeanMetadata();
                    MediaBean.configPackageState(AppStoreApplication.getInstance(), mediaBean.mediaList);
                    List<MediaBean> mediaBeanList = mediaBean.mediaList;
                    mediaCallback.onMediaLoaded(mediaBeanList);
                } else {
                    // A successful reply with an empty body also lands here. Its code does not
                    // match the connection constant, so it reports a generic error.
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));

                // Unlike the bus-based callbacks, a transport failure here is always reported as a
                // generic error, even for an IOException.
                mediaCallback.onGenericError();
            }

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                // -1001 signals a connection error
                if (response != null && response.code() == HttpCons.HTTP_CONECTION_OUT) {
                    mediaCallback.onConnectionError();
                } else {
                    mediaCallback.onGenericError();
                }
            }
        };
    }

    private class LoadMyAppsMediasTask extends AsyncTask<Void, Void, Map<String, List<MediaBean>>> {

        /**
         * Becomes the extraMyAppsTypePC entry of the result map.
         */
        private List<MediaBean> redeemableMediaList;

        public LoadMyAppsMediasTask(List<MediaBean> mediaList) {
            // The field is always null when the constructor starts, so a fresh list is created and
            // the argument copied into it, leaving the caller's list untouched by the task.
            if (redeemableMediaList == null) {
                redeemableMediaList = new ArrayList<>();
            }
            redeemableMediaList.addAll(mediaList);
        }

        @Override
        protected Map<String, List<MediaBean>> doInBackground(Void... params) {
            List<MediaBean> notInstalledMediaList = new ArrayList<>();
            List<MediaBean> installedMediaList =  new ArrayList<>();

            // Both queries run on the background thread; their results are only read, and matching
            // entries are copied into the two fresh lists.
            List<MediaBean> downloadedMediaList = mMediaRepository.getMediaWithStatus(MediaBean.MEDIA_STATUS_DOWNLOADED);
            List<MediaBean> persistedInstalledMediaList = mMediaRepository.getMediaWithStatus(MediaBean.MEDIA_STATUS_INSTALLED);

            fillMediaLists(downloadedMediaList, notInstalledMediaList, persistedInstalledMediaList, installedMediaList);

            Map<String, List<MediaBean>> mediaMap = new HashMap<>();
            // The three lists are published under these string keys, so renaming one changes what
            // any reader of the event map finds.
            mediaMap.put("extraMyAppsTypeNotInstalled", notInstalledMediaList);
            mediaMap.put("extraMyAppsTypeInstalled", installedMediaList);
            mediaMap.put("extraMyAppsTypePC", redeemableMediaList);

            return mediaMap;
        }

        private void fillMediaLists(List<MediaBean> downloadedMediaList, List<MediaBean> notInstalledMediaList, List<MediaBean> persistedInstalledMediaList, List<MediaBean> installedMediaList) {
            // Downloaded entries now found installed are promoted to installed status in the
            // repository and listed as installed; the rest stay in the not-installed list.
            for (MediaBean media : downloadedMediaList) {
                if (mMediaRepository.isMediaInstalled(media)) {
                    mMediaRepository.updateStatus(media, MediaBean.MEDIA_STATUS_INSTALLED);
                    installedMediaList.add(media);
                } else {
                    notInstalledMediaList.add(media);
                }
            }
            // Entries stored as installed but no longer found on the device are deleted from the
            // repository and left out of the result.
            for (MediaBean media : persistedInstalledMediaList) {
                if (mMediaRepository.isMediaInstalled(media)) {
                    installedMediaList.add(media);
                } else {
                    mMediaRepository.delete(media.id);
                }
            }
        }

        @Override
        protected void onPostExecute(Map<String, List<MediaBean>> mediaMap) {
            super.onPostExecute(mediaMap);

            // onPostExecute runs on the main thread, so the event is posted there after the
            // repository reconciliation has finished.
            BusProvider.getInstance().post(new MyAppsMediaLoadEvent(mediaMap));
        }
    }

    protected static class DeleteMedia extends MediaTask {

        protected DeleteMedia(MediaRepository mediaRepository) {
            super(mediaRepository);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only the first argument is used; executing with no arguments throws
            // ArrayIndexOutOfBoundsException.
            String mediaId = params[0];

            mMediaRepository.delete(mediaId);
            return null;
        }
    }

    protected static class UpdateMediaToInstalledStatusByPackageTask extends MediaTask {

        protected UpdateMediaToInstalledStatusByPackageTask(MediaRepository mediaRepository) {
            super(mediaRepository);
        }

        @Override
        protected Void doInBackground(String... params) {
            String packageName = params[0];
            MediaBean mediaBean = mMediaRepository.getByPackage(packageName);

            // The returned bean is dereferenced directly, and the update is skipped when its id is
            // null.
            if (mediaBean.id != null) {
                mMediaRepository.updateStatus(mediaBean, MediaBean.MEDIA_STATUS_INSTALLED);
            }
            return null;
        }
    }

    protected static class DeleteMediaOnUninstalledByPackageTask extends MediaTask {

        protected DeleteMediaOnUninstalledByPackageTask(MediaRepository mediaRepository) {
            super(mediaRepository);
        }

        @Override
        protected Void doInBackground(String... params) {
            String packageName = params[0];
            MediaBean mediaBean = mMediaRepository.getByPackage(packageName);

            // Unlike the install task, this one has no id check: delete is called with whatever id
            // the lookup returns, including null.
            String mediaId = mediaBean.id;
            mMediaRepository.delete(mediaId);
            return null;
        }
    }

    /**
     * Static base for the single-argument repository tasks. Being static, these tasks keep no
     * reference to the service and reach the repository only through this field.
     */
    protected abstract static class MediaTask extends AsyncTask<String, Void, Void> {

        protected MediaRepository mMediaRepository;

        protected MediaTask(MediaRepository mediaRepository) {
            mMediaRepository = mediaRepository;
        }
    }

    public static class BellalioAppsHttpClient implements AppsHttpClient {

        /**
         * Set by setCallback and read by each request. It stays set between requests, so later
         * calls reuse it until it is replaced.
         */
        private Callback<MediaResponseBean> callback;

        @Override
        public void setCallback(Callback<MediaResponseBean> callback) {
            this.callback = callback;
        }

        @Override
        public void getMyApps() {
            // Throws before any request is sent when no callback has been set.
            if (callback == null) {
                throw new IllegalStateException("Callback should be set for this request");
            }

            // A new facade is created for each request; the callback is the only state the client
            // holds.
            new MediaAsyncRetrofitFacade().getMyAppsList(callback);
        }

        @Override
        public void getMyRedeemedApps() {
            if (callback == null) {
                throw new IllegalStateException("Callback should be set for this request");
            }

            new MediaAsyncRetrofitFacade().getMyRedeemedAppsList(callback);
        }
    }

    private Callback<MediaResponseBean> getMyAppsCallback() {
        return new GenericCallback<MediaResponseBean>() {

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MediaResponseBean body = response.body();
                    // Copies the body's list, persists it and records the sync time only on a
                    // successful non-empty reply. Errors therefore leave the previous sync time,
                    // and shouldSync's answer, unchanged.
                    ArrayList<MediaBean> mediaBeen = new ArrayList<>(body.mediaList);
                    mMediaRepository.persistAllMedias(mediaBeen);
                    mMediaRepository.updateLastTimeSync(System.currentTimeMillis());
                    // The fetched list is also passed to LoadMyAppsMediasTask, which publishes it
                    // as the extraMyAppsTypePC entry alongside the reconciled local lists. Unlike
                    // the redeemed-games callback, this one does not call initMediaBeanMetadata on
                    // the body.
                    new LoadMyAppsMediasTask(mediaBeen).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                LogUtil.error(TAG, "==>>> Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));

                // An IOException marks a transport-level failure and maps to the no-connection
                // event; any other throwable maps to the generic error event.
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new LoadMyAppsMediaNoConnectionErrorEvent());
                } else {
                    BusProvider.getInstance().post(new LoadMyAppsMediaGenericErrorEvent());
                }
            }

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                if (response != null && response.code() == HttpCons.HTTP_CONECTION_OUT) {
                    BusProvider.getInstance().post(new LoadMyAppsMediaNoConnectionErrorEvent());
                } else {
                    BusProvider.getInstance().post(new LoadMyAppsMediaGenericErrorEvent());
                }
            }
        };
    }

    private Callback<MediaResponseBean> getMyRedeemAppsCallback() {
        return new GenericCallback<MediaResponseBean>() {

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                // Unlike getMyAppsCallback, this reply is neither persisted nor recorded as a
                // sync. It only prepares metadata and feeds the list into LoadMyAppsMediasTask.
                if (response.isSuccessful() && response.body() != null) {
                    MediaResponseBean responseBean =  response.body();
                    responseBean.initMediaBeanMetadata();
                    ArrayList<MediaBean> mediaList = new ArrayList<>(responseBean.mediaList);
                    new LoadMyAppsMediasTask(mediaList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));

                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new LoadMyAppsMediaNoConnectionErrorEvent());
                } else {
                    BusProvider.getInstance().post(new LoadMyAppsMediaGenericErrorEvent());
                }
            }

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                if (response != null && response.code() == HttpCons.HTTP_CONECTION_OUT) {
                    BusProvider.getInstance().post(new LoadMyAppsMediaNoConnectionErrorEvent());
                } else {
                    BusProvider.getInstance().post(new LoadMyAppsMediaGenericErrorEvent());
                }
            }
        };
    }

    /**
     * Abstraction over the my-apps requests that lets the second constructor supply a different
     * client; setCallback must precede getMyApps or getMyRedeemedApps.
     */
    public interface AppsHttpClient {
        void setCallback(Callback<MediaResponseBean> callback);
        void getMyApps();
        void getMyRedeemedApps();
    }
}
