/*
 * Declares the calls a home screen implements: a drawer counter, section tabs, banners summarising
 * apps by count and total byte size, highlight content, the toolbar title, and redirects to a web
 * view or the splash screen.
 */
package br.com.bellalio.appstore.interfaces.home;

import br.com.bellalio.appstore.highlights.model.SectionHighlights;
import br.com.bellalio.appstore.model.SectionBean;

import java.util.List;

public interface HomeView {
    void updateDrawer(int number);
    void initTabs(List<SectionBean> listSectionsBeans);
    void showNotUpdatedAppsBanner(int numberApps, long totalSizeInBytes);
    void showNotInstalledAppsBanner(int numberApps, long totalSizeInBytes);
    void showContent(List<SectionHighlights> highlights);
    void setToolBarTitle(String title);
    void redirectWebViewPC();
    void backToSplash();
    void redirectToSplash();
    void redirectToSplash(String email);
}
