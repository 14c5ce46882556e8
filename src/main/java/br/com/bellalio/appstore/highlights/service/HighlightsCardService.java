/*
 * Contract for fetching further media of a section, max items at a time.
 */
package br.com.bellalio.appstore.highlights.service;

public interface HighlightsCardService {
    void  fetchMore(int max);
    void withSectionAlias(String sectionAlias);
}
