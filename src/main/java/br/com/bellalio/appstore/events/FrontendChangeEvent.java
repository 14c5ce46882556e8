/*
 * Wraps one FrontendTextBean given at construction and hands it back unchanged through
 * getFrontendText.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FrontendTextBean;

public class FrontendChangeEvent {
    private FrontendTextBean frontendText;

    public FrontendChangeEvent(FrontendTextBean frontendText) {
        this.frontendText = frontendText;
    }

    /**
     * The no-argument constructor leaves the text null, so getFrontendText then returns null.
     */
    public FrontendChangeEvent() { }

    public FrontendTextBean getFrontendText() {
        return frontendText;
    }

}
