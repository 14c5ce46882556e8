/*
 * Event that holds a loaded media list, fixed at construction, plus a descriptor field that
 * callers set separately.
 */
package br.com.bellalio.appstore.highlights.event;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public class LoadMediaHighlightsSuccess {
    /**
     * Public and left null by the constructor, so it must be assigned after the event is created.
     */
    public String descriptor;
    private List<MediaBean> mediaBeanList;

    public LoadMediaHighlightsSuccess(List<MediaBean> mediaBeanList) {
        this.mediaBeanList = mediaBeanList;
    }

    public List<MediaBean> getMediaBeanList() {
        return mediaBeanList;
    }
}
