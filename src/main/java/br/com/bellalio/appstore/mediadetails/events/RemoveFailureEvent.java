/*
 * Holds no fields; posting an instance signals purely through its type.
 */
package br.com.bellalio.appstore.mediadetails.events;

public class RemoveFailureEvent {
    public RemoveFailureEvent() {
    }

}
