/*
 * Callbacks for a screen that builds tabs from MyAppsList entries and shows loading, an error page
 * and a toolbar title.
 */
package br.com.bellalio.appstore.view;

import br.com.bellalio.appstore.model.MyAppsList;

import java.util.List;

public interface MyAppsView {
    void initTabs(List<MyAppsList> myAppsList);
    void showLoading();
    void hideLoading();
    void showErrorPage();
    void setToolBarTitle(String title);
}
