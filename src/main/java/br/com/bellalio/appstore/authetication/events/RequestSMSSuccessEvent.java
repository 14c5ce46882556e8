/*
 * Event type with no fields, so only its class carries meaning to subscribers.
 */
package br.com.bellalio.appstore.authetication.events;

public class RequestSMSSuccessEvent {

    public RequestSMSSuccessEvent(){
    }
}
