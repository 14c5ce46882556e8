/*
 * Immutable pair of a download identifier and an int reason, both fixed at construction.
 */
package br.com.bellalio.appstore.mediadetails.events.download;

public class PauseEvent {

    public final String downloadId;
    public final int reason;

    public PauseEvent(String downloadId, int reason) {
        this.downloadId = downloadId;
        this.reason = reason;
    }

}
