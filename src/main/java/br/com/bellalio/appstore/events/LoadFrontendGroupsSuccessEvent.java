/*
 * Carries a list of FrontendGroupBean given at construction. There is no setter, but the list is
 * stored by reference, so its contents still change if the original list changes.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FrontendGroupBean;

import java.util.List;

public class LoadFrontendGroupsSuccessEvent {

    private List<FrontendGroupBean> mFrontendGroups;

    public LoadFrontendGroupsSuccessEvent(List<FrontendGroupBean> frontendGroups) {
        mFrontendGroups = frontendGroups;
    }

    public List<FrontendGroupBean> getFrontendGroups() {
        return mFrontendGroups;
    }

}
