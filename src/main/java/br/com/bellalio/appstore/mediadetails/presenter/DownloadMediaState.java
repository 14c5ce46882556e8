/*
 * Callbacks a download state receives for each download, playback and installation event. Both the
 * download-error handler and the permission-error handler take a FinishEvent.Error, so the same
 * event type feeds two different reactions.
 */
package br.com.bellalio.appstore.mediadetails.presenter;

import br.com.bellalio.appstore.mediadetails.events.download.CancelEvent;
import br.com.bellalio.appstore.mediadetails.events.download.DownloadStartEvent;
import br.com.bellalio.appstore.mediadetails.events.download.FinishEvent;
import br.com.bellalio.appstore.mediadetails.events.download.NotEnqueuedEvent;
import br.com.bellalio.appstore.mediadetails.events.download.PauseEvent;
import br.com.bellalio.appstore.mediadetails.events.download.ResumeEvent;
import br.com.bellalio.appstore.mediadetails.events.playWeb.PlayWebStartEvent;
import br.com.bellalio.appstore.mediadetails.events.video.PlayVideoStartEvent;

public interface DownloadMediaState {

	void onStart(DownloadStartEvent event);

	void onCancel(CancelEvent event);

	void onStartPlayVideo(PlayVideoStartEvent event);

	void onStartPlayWeb(PlayWebStartEvent event);

	void onResume(ResumeEvent event);

	void onPause(PauseEvent event);

	void onNotEnqueue(NotEnqueuedEvent event);

	void onDownloadFinishSuccess(FinishEvent.Success event);

	/**
	 * Same event type as onPermissionError. The caller decides which of the two receives it.
	 */
	void onDownloadFinishError(FinishEvent.Error errorMessage);

	void onInstall(FinishEvent.InstallEvent installEvent);

	void onPermissionError(FinishEvent.Error errorMessage);

    /**
     * Receives the event raised when installing needs the unknown-sources setting checked.
     */
    void onNeedToCheckUnknownSources(FinishEvent.NeedToCheckUnknownSourcesEvent checkUnknownSourcesEvent);
}
