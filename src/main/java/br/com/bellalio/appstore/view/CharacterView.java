/*
 * Callbacks for a screen that loads one CategoryV2 and shows it, a progress indicator or an error.
 */
package br.com.bellalio.appstore.view;

import br.com.bellalio.appstore.model.CategoryV2;

public interface CharacterView {

    void showProgressView();

    void hideProgressView();

    void showGenericError();

    void showNoConnectionError();

    void hideLayoutError();

    void showContent(CategoryV2 category);
}
