/*
 * A fieldless event whose class alone distinguishes it from others.
 */
package br.com.bellalio.appstore.mediadetails.events;

public class RemoveSuccessfullyEvent {
    public RemoveSuccessfullyEvent() {
    }
}
