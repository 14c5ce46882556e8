/*
 * A minimal view contract with only close and openHome.
 */
package br.com.bellalio.appstore.interfaces.frontendSelection;

public interface FrontendSelectionView {
    void close();

    void openHome();
}
