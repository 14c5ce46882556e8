/*
 * Help center view contract: set up components and listeners, show HelpCenterItemBean lists, and
 * redirect to the suggestion, about, customized FAQ or report-error activities.
 */
package br.com.bellalio.appstore.interfaces.helpcenter;

import br.com.bellalio.appstore.model.HelpCenterItemBean;

import java.util.List;

public interface HelpCenterView {

    void setAdapterInListView(List<HelpCenterItemBean> items);

    void drawList(List<HelpCenterItemBean> items);

    void redirectToSuggestionActivity();

    void redirectToAboutActivity();

    void redirectToFaqCustomizedActivity();

    void redirectToReportErrorActivity();

    void contentRequest();

    void loadViewComponents();

    void loadListeners();
}
