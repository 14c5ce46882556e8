/*
 * A marker object with no fields; only its type carries meaning.
 */
package br.com.bellalio.appstore.mediadetails.events;

public class ApkRemoveEvent {

    public ApkRemoveEvent() {
    }

}
