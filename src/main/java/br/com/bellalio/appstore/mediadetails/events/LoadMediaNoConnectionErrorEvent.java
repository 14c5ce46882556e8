/*
 * An empty event object; subscribers can tell it apart only by type.
 */
package br.com.bellalio.appstore.mediadetails.events;

public class LoadMediaNoConnectionErrorEvent {

    public LoadMediaNoConnectionErrorEvent() {
    }
}
