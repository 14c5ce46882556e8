/*
 * Exposes a list of HelpCenterItemBean through a public field that is not final, so any holder can
 * reassign it after construction.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.HelpCenterItemBean;

import java.util.List;

public class LoadHelpCenterListItemsSuccessfullyEvent {
    public List<HelpCenterItemBean> helpCenterItems;

    public LoadHelpCenterListItemsSuccessfullyEvent(List<HelpCenterItemBean> helpCenterItems) {
        this.helpCenterItems = helpCenterItems;
    }
}
