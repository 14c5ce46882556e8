/*
 * Carries one message string that can be read through the public final field or through
 * getMessage, which returns that same reference.
 */
package br.com.bellalio.appstore.events;

public class LoadConfigurationErrorEvent {

    public final String message;

    public LoadConfigurationErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
