/*
 * Class without data whose empty no-argument constructor does nothing, so only the type carries
 * meaning.
 */
package br.com.bellalio.appstore.events;

public class RequestConfigurationNoConnectionErrorEvent {
    public RequestConfigurationNoConnectionErrorEvent(){
    }
}
