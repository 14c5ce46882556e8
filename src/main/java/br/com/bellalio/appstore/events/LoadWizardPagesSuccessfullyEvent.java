/*
 * Bundles a list of wizard pages with two button label strings, all set once at construction and
 * read through getters.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.wizard.model.PageWizardDTO;

import java.util.List;

public class LoadWizardPagesSuccessfullyEvent {
    /**
     * This field is package-private and not final, so other classes in this package can read or
     * replace the page list directly without going through getPages.
     */
    List<PageWizardDTO> pages;
    private String buttonNext;
    private String buttonSubscribe;

    public LoadWizardPagesSuccessfullyEvent(List<PageWizardDTO> pages, String buttonNext, String buttonSubscribe) {
        this.pages = pages;
        this.buttonNext = buttonNext;
        this.buttonSubscribe = buttonSubscribe;
    }

    public List<PageWizardDTO> getPages() {
        return pages;
    }

    public String getButtonNext() {
        return buttonNext;
    }

    public String getButtonSubscribe() {
        return buttonSubscribe;
    }
}
