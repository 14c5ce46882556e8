/*
 * Wraps one MediaBean for delivery to subscribers, exposing it through a getter only.
 */
package br.com.bellalio.appstore.mediadetails.events.media;

import br.com.bellalio.appstore.model.MediaBean;

public class LoadMediaSuccessEvent {

    /**
     * Package-private and not final, so classes in this package can replace the bean after
     * construction.
     */
    MediaBean mediaBean;

    public LoadMediaSuccessEvent( MediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }

}
