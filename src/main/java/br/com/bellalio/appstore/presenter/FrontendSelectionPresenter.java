package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.interfaces.frontendSelection.FrontendSelectionView;

public interface FrontendSelectionPresenter {
    /**
     * Returns the implementation so calls can be chained.
     */
    FrontendSelectionPresenterImpl inject(FrontendSelectionView view);

    void backFromMediaDetails();

    void backFromHome();

    void onDestroy();
}
