/*
 * A more specific highlights load error, marked as coming from HTTP.
 */
package br.com.bellalio.appstore.highlights.event;

public class LoadHighlightsHttpError extends LoadHighlightsError {

    public LoadHighlightsHttpError(String sectionAlias) {
        super(sectionAlias);
    }
}
