/*
 * Class without data with an empty constructor, so only the type carries meaning.
 */
package br.com.bellalio.appstore.events;

public class RequestHeaderEnrichmentErrorEvent {
    public RequestHeaderEnrichmentErrorEvent(){}
}
