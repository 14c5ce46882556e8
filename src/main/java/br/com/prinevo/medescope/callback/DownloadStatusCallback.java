package br.com.prinevo.medescope.callback;

/**
 * Receives the status of the download subscribed with Medescope.subscribeStatus. Every method is
 * called on the main thread.
 */
public interface DownloadStatusCallback {

    /**
     * No download is known for this id (never enqueued, or already finished and handed over).
     */
    void onDownloadNotEnqueued(String id);

    /**
     * The download is paused; reason is one of the PAUSED_* codes of DownloadInfoReasonConstants.
     */
    void onDownloadPaused(String id, int reason);

    /**
     * The download is queued or running; progress goes from 0 to 100.
     */
    void onDownloadInProgress(String id, int progress);

    /**
     * The download failed; errorCode is one of the ERROR_* codes of DownloadInfoReasonConstants
     * or the HTTP status the server answered with, arguments is the payload given at enqueue.
     */
    void onDownloadOnFinishedWithError(String id, int errorCode, String arguments);

    /**
     * The download finished; path is the local file, arguments is the payload given at enqueue.
     */
    void onDownloadOnFinishedWithSuccess(String id, String path, String arguments);

    /**
     * The download was cancelled, by Medescope.cancel or by the user in the system downloads.
     */
    void onDownloadCancelled(String id);
}
