/*
 * Carries one integer status code in a public final field that is set once in the constructor.
 */
package br.com.bellalio.appstore.events;

public class RequestPublicErrorEvent {
    public final int statusCode;

    public RequestPublicErrorEvent(int statusCode) {
        this.statusCode = statusCode;
    }
}
