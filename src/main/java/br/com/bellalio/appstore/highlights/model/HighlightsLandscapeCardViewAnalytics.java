package br.com.bellalio.appstore.highlights.model;

/**
 * Callback that receives a position and an extra label for analytics on landscape cards.
 */
public interface HighlightsLandscapeCardViewAnalytics {

    void sendData(int position, String additionalLabel);
}
