/*
 * Event carrying the response of a follow-up page, kept as its own class so Otto routes it to
 * onLoadMoreMediaResponseBeanSuccess rather than to the first-page handler.
 */
package br.com.bellalio.appstore.search.event;

import br.com.bellalio.appstore.model.MediaResponseBean;

public class LoadMoreMediaResponseBeanSuccess {

    private MediaResponseBean mediaResponse;

    public LoadMoreMediaResponseBeanSuccess(MediaResponseBean response) {
        mediaResponse = response;
    }

    public MediaResponseBean getMediaResponse() {
        return mediaResponse;
    }
}
