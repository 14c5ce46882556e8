/*
 * Declares the operations a media details screen needs: download, cancel, remove, web and video
 * playback, authorization URL building, and device and network checks. Its inject methods return
 * the concrete MediaDownloadService, so an implementation is tied to that class. Each inject call
 * returns the service, so calls can be chained, e.g. service.inject(activity).inject(medescope).
 */
package br.com.bellalio.appstore.mediadetails.service;

import android.app.Activity;

import br.com.prinevo.medescope.Medescope;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.util.validator.AbstractValidator;

public interface DownloadService {

    void downloadMedia(MediaBean media, NotificationBean notificationBean);

    boolean doesMediaNeedsUpdate(MediaBean media);

    boolean isInWiFi();

    boolean isAllowingInstallationFromUnknownSources();

    String getMediaPath(MediaBean media);

    void subscribeDownload(MediaBean media);

    String getAuthorizationDownloadUrl(MediaBean media, NotificationBean notificationBean);

    String getAuthorizationPlayUrlWEB(MediaBean media);

    void unsubscribeDownload();

    void remove(MediaBean media);

    void cancelDownload(MediaBean media);

    MediaDownloadService inject(AbstractValidator abstractValidator);

    MediaDownloadService inject(Medescope medescope);

    MediaDownloadService inject(Activity activity);

    void playWebMedia(MediaBean media);

    String getAuthorizationPlayVideoUrl(MediaBean media);

    boolean isDownloadManagerActive();
}
