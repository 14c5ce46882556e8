/*
 * An empty event class with no fields; its type is the signal.
 */
package br.com.bellalio.appstore.mediadetails.events.media;

public class LoadMediaErrorEvent {
    public LoadMediaErrorEvent() {
    }
}
