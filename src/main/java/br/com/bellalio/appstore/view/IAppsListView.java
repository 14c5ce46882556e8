/*
 * Contract AppsListView implements for a paged app list: page delivery, spinner and footer
 * control, error fallbacks, the current items, and a loading flag whose setters return its new
 * value.
 */
package br.com.bellalio.appstore.view;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public interface IAppsListView {

    void onLoadedContent(List<MediaBean> featuredApps);

    void onLoadedMoreContent(List<MediaBean> moreApps);

    void hideLoading();

    void hideFooter();

    void showNoConnectionErrorOrHideLoading();

    void showGenericErrorOrHideLoading();

    List<MediaBean> getAppList();

    boolean activeIsLoading();

    boolean deactiveIsLoading();
}
