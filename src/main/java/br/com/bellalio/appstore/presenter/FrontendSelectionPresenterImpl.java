/*
 * Decides where back navigation goes on the frontend selection screen, using the user repository's
 * subscription flag. A subscribed user goes home from media details or closes the screen from
 * home, and for anyone else both calls do nothing. The view must be injected first and is cleared
 * on destroy.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.frontendSelection.FrontendSelectionView;
import br.com.bellalio.appstore.mediadetails.repository.UserRepository;

public class FrontendSelectionPresenterImpl implements FrontendSelectionPresenter {

    private FrontendSelectionView mView;

    private UserRepository userRepository;

    public FrontendSelectionPresenterImpl() {
        this.userRepository = AppStoreApplication.getInstance().providesUserRepository();
    }

    public FrontendSelectionPresenterImpl inject(FrontendSelectionView view) {
        this.mView = view;
        return this;
    }

    @Override public void backFromMediaDetails() {
        if((userRepository.isSubscribed())) {
            mView.openHome();
        }
    }

    @Override public void backFromHome() {
        if((userRepository.isSubscribed())) {
            mView.close();
        }
    }

    @Override public void onDestroy() {
        mView = null;
    }
}
