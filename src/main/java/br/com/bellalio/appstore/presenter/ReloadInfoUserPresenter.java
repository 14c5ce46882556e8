/*
 * Declares a presenter that reloads user data by requesting the home. The overloaded errorReload
 * subscribes to both private and public request errors, and successReload takes the private home
 * success.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.events.RequestPrivateHomeErrorEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeSuccessEvent;
import br.com.bellalio.appstore.events.RequestPublicErrorEvent;

import com.squareup.otto.Subscribe;

public interface ReloadInfoUserPresenter {
    void init();
    @Subscribe void errorReload (RequestPrivateHomeErrorEvent error);
    @Subscribe void errorReload (RequestPublicErrorEvent error);
    @Subscribe void successReload (RequestPrivateHomeSuccessEvent success);
    void onStart();
    void onDestroy();
    void requestHome();
    void execute();
}
