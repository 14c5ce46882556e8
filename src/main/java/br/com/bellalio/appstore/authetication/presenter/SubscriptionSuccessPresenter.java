/*
 * Minimal presenter contract with only a view-loading call and a destroy hook.
 */
package br.com.bellalio.appstore.authetication.presenter;

public interface SubscriptionSuccessPresenter {
    void onDestroy();

    void loadView();
}
