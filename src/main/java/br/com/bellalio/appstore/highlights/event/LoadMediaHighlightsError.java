/*
 * Event with a public, mutable descriptor field, signalling that a media highlights load failed.
 */
package br.com.bellalio.appstore.highlights.event;

public class LoadMediaHighlightsError {
    public String descriptor;
}
