/*
 * Contract for requesting the highlights of one section by alias.
 */
package br.com.bellalio.appstore.highlights.service;

public interface HighlightsService {
    void getHighlights(String sectionAlias);
}
