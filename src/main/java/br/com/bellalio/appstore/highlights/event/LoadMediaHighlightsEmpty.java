/*
 * Event with a public, mutable descriptor field, signalling that a media highlights load came back
 * empty.
 */
package br.com.bellalio.appstore.highlights.event;

public class LoadMediaHighlightsEmpty {
    public String descriptor;
}
