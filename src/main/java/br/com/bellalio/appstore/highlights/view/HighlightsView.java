/*
 * Contract for a highlights screen: progress, section content, connection and generic errors, and
 * access to its root container.
 */
package br.com.bellalio.appstore.highlights.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bellalio.appstore.highlights.model.SectionHighlights;

import java.util.List;

public interface HighlightsView {

    void showProgressView();

    void hideProgressView();

    void showContent(List<SectionHighlights> sections);

    void showNoConnectionError();

    void showGenericError();

    void hideLayoutError();

    /**
     * getRootViewGroup gives the same root as a plain ViewGroup, without tying callers to
     * LinearLayout.
     */
    @Deprecated
    LinearLayout getRoot();

    ViewGroup getRootViewGroup();

}
