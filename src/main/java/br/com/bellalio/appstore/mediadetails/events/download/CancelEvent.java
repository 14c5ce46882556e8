/*
 * Immutable holder for a single download identifier set at construction.
 */
package br.com.bellalio.appstore.mediadetails.events.download;

public class CancelEvent {

    public final String downloadId;

    public CancelEvent(String downloadId) {
        this.downloadId = downloadId;
    }

}
