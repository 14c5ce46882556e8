/*
 * View contract for group selection: fill a spinner with adapter objects, preselect an entry by
 * int index, and return to splash.
 */
package br.com.bellalio.appstore.interfaces.frontendGroup;

import br.com.bellalio.appstore.adapter.FrontendGroupAdapterObject;

import java.util.List;

public interface FrontendGroupSelectionView {
    void loadViews();

    void populateFrontendGroupSpinner(List<FrontendGroupAdapterObject> language);

    void setGuessedCountryOnSpinner(final int index);

    void returnToSplashSuccessfully();
}
