/*
 * Callbacks a presenter uses to append paged medias and toggle a loading indicator.
 */
package br.com.bellalio.appstore.highlights.view;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public interface HighlightsCardView {
    void showMore(List<MediaBean> medias);

    void hideProgress();

    void showProgress();
}
