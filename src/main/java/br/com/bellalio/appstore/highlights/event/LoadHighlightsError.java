/*
 * Error event that carries the alias of the section whose highlights failed to load.
 */
package br.com.bellalio.appstore.highlights.event;

public class LoadHighlightsError {

    public final String sectionAlias;

    public LoadHighlightsError(String sectionAlias) {
        this.sectionAlias = sectionAlias;
    }
}
