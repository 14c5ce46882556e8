/*
 * Declares the presenter for the frontend selection fragment: loading the media list for a
 * frontend name, handling a click on a media item or on the select button, and releasing
 * references on destroy.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.interfaces.frontendSelection.FrontendSelectionFragmentView;
import br.com.bellalio.appstore.mediadetails.presenter.BasePresenter;
import br.com.bellalio.appstore.model.MediaBean;

public interface FrontendPresenter extends BasePresenter<FrontendSelectionFragmentView> {

    void loadMediaList(String name);

    void onMediaClick(String selectedFrontend, String selectedFrontendId, MediaBean mediaBean);

    void onSelectFrontend(String selectedFrontend, String selectedFrontendId, boolean closeFrontendSelectionOnFinish);

    void onDestroy();
}
