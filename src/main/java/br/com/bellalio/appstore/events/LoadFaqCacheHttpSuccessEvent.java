/*
 * Mutable holder for a list of FaqBean, set at construction and replaceable through setResponse.
 * The getter returns the stored list reference rather than a copy.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FaqBean;

import java.util.List;

public class LoadFaqCacheHttpSuccessEvent {

    private List<FaqBean> response;

    public LoadFaqCacheHttpSuccessEvent(List<FaqBean> response) {
        this.response = response;
    }

    public List<FaqBean> getResponse() {
        return response;
    }

    public void setResponse(List<FaqBean> response) {
        this.response = response;
    }
}
