/*
 * Immutable pair of a download identifier and an int progress value, both fixed when constructed.
 */
package br.com.bellalio.appstore.mediadetails.events.download;

public class ResumeEvent {

    public final String downloadId;
    public final int progress;

    public ResumeEvent(String downloadId, int progress) {
        this.downloadId = downloadId;
        this.progress = progress;
    }

}
