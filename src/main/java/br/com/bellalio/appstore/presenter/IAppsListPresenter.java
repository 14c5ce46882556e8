/*
 * Declares app list loading in pages, with control of the progress display.
 */
package br.com.bellalio.appstore.presenter;

public interface IAppsListPresenter {
    void loadFirstApps();

    void showProgress();

    void hideProgress();

    void loadMoreApps();
}
