/*
 * Declares one operation: load the details of a given media item.
 */
package br.com.bellalio.appstore.mediadetails.service;

import br.com.bellalio.appstore.model.MediaBean;

public interface MediaDetailsService {
    void loadMedia(MediaBean media);
}
