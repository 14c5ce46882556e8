/*
 * Class without data whose explicit no-argument constructor does nothing, so only the type carries
 * meaning.
 */
package br.com.bellalio.appstore.events;

public class RequestConfigurationErrorEvent {
    public RequestConfigurationErrorEvent(){}
}
