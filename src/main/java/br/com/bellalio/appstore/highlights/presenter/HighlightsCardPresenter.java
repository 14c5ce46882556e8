/*
 * Contract for a card presenter that pages in more highlight media.
 */
package br.com.bellalio.appstore.highlights.presenter;

public interface HighlightsCardPresenter {

    HighlightsCardPresenter withSectionAlias(String sectionAlias);
    void loadMore();
    HighlightsCardPresenter setFirstRequestRange(int max);

}
