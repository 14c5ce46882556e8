/*
 * Declares view callbacks for loading, initialising, reporting an error and finishing.
 */
package br.com.bellalio.appstore.interfaces.infoUser;

public interface ReloadInfoUserView {
    void loadComponents();
    void initView();
    void showError();
    void finishView();
}
