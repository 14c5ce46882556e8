/*
 * Declares storage of media records: loading by id, saving one or many, lookups by status or
 * package, deletion and status updates. It also covers install and version checks, a last-sync
 * time, a sync-needed flag, a pending count, and version and package updates from MediaDTO lists.
 */
package br.com.bellalio.appstore.repository;

import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.updateNotification.model.MediaDTO;

import java.util.ArrayList;
import java.util.List;

public interface MediaRepository {

    void loadMedia(String mediaId);

    void loadFromTheWorld(String mediaId);

    void persistMedia(MediaBean media);

    void persistAllMedias(ArrayList<MediaBean> medias);

    List<MediaBean> getRedeemableMedia();

    List<MediaBean> getMediaWithStatus(Integer status);

    MediaBean getByPackage(String packageName);

    void delete(String mediaId);

    void updateStatus(MediaBean media, Integer status);

    void updateStatus(String mediaId, Integer status);

    boolean isFileSmall(MediaBean mediaBean);

    public long getLastTimeSync();

    public void updateLastTimeSync(long date);

    boolean isMediaInstalled(MediaBean mediaBean);

    int getAppVersionCode(MediaBean media);

    void clearTableData();

    void markToSyncData();

    void clearMarkToSyncData();

    boolean isMarkedToSyncData();

    void countPendingMedias();

    void updateVersionAndPackageAtLocalDataBase(List<MediaDTO> mediaDTOList);
}
