/*
 * Declares the media operations a service offers. Media is looked up by package, and loaded by id
 * or by frontend and category. The user's app lists are synced and ordered. Local media records
 * are updated or removed by id or package.
 */
package br.com.bellalio.appstore.service;

import br.com.bellalio.appstore.interfaces.LoadMediaCallback;
import br.com.bellalio.appstore.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public interface MediaService {
    MediaBean getMediaByPackage(String packageName);

    void loadMedia(String mediaId);

    void getRemoteDatabase();

    /**
     * Returns nothing; results reach the caller through the given LoadMediaCallback.
     */
    void loadMediaByFrontendAndCategory(String frontendId, String categoryId, LoadMediaCallback callback);

    void syncMyAppsList();

    void syncMyRedeemedGamesList();

    void loadMyAppsMediaList();

    List<MediaBean> orderByUpdateOrOpen(List<MediaBean> myAppsMedias);

    void checkUpdateVersionAndSyncMyAppsList();

    void updateMediaToInstalled(String mediaId);

    void updateMediaToDownloaded(String mediaId);

    void insertDownloadingMedia(MediaBean media);

    void deleteMedia(String mediaId);

    void updateMediaToInstalledByPackage(String packageName);

    void updateLocalDataSource(ArrayList<MediaBean> mediaList);

    void deleteMediaOnUninstalledByPackage(String packageName);

    void countNumberOfPendingMedia();

    boolean hasUpdate(MediaBean media);

    boolean isValidMedia(MediaBean media);

    boolean shouldSync();
}
