/*
 * An empty event class carrying no data beyond its type.
 */
package br.com.bellalio.appstore.mediadetails.events.download;

public class DownloadStartEvent {

    public DownloadStartEvent() {
    }

}
