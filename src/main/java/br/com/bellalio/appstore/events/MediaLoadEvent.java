/*
 * Wraps one MediaBean passed to the constructor and returns it through getMediaBean. There is no
 * setter.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.MediaBean;

public class MediaLoadEvent {

    private MediaBean mediaBean;

    public MediaLoadEvent(MediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }
}
