/*
 * Event carrying the response of a first-page load; Otto hands it to the presenter's
 * onLoadMediaResponseBeanSuccess, which reads it through getMediaResponse.
 */
package br.com.bellalio.appstore.search.event;

import br.com.bellalio.appstore.model.MediaResponseBean;

public class LoadMediaResponseBeanSuccess {

    private MediaResponseBean mediaResponse;

    public LoadMediaResponseBeanSuccess(MediaResponseBean response) {
        mediaResponse = response;
    }

    public MediaResponseBean getMediaResponse() {
        return mediaResponse;
    }
}
