package br.com.bellalio.appstore.mediadetails.events.download;

/**
 * Bus event: the downloader did not enqueue the download of this media.
 */
public class NotEnqueuedEvent {

    /**
     * Stored as given; nothing here checks it for null.
     */
    private final String mediaId;

    public NotEnqueuedEvent(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
