/*
 * Presenter contract for choosing a frontend group. loadFrontendGroup starts the load, its result
 * arrives over Otto at onLoadFrontendGroup, guessLocale takes the loaded groups, and
 * persistFrontendGroupId stores the chosen id.
 */
package br.com.bellalio.appstore.interfaces.frontendGroup;

import br.com.bellalio.appstore.events.LoadFrontendGroupsSuccessEvent;
import br.com.bellalio.appstore.model.FrontendGroupBean;

import com.squareup.otto.Subscribe;

import java.util.List;

public interface FrontendGroupSelectionPresenter {
    void onDestroy();

    void loadFrontendGroup();

    void persistFrontendGroupId(String countryId);

    void guessLocale(List<FrontendGroupBean> frontendsGroup);

    @Subscribe
    void onLoadFrontendGroup(LoadFrontendGroupsSuccessEvent event);
}
