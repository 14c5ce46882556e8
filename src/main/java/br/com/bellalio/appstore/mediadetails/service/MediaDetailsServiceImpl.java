/*
 * Loads a media item's details by handing its id to a MediaRepository supplied at construction.
 */
package br.com.bellalio.appstore.mediadetails.service;

import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.repository.MediaRepository;

public class MediaDetailsServiceImpl implements MediaDetailsService {

    private MediaRepository mediaRepository;

    public MediaDetailsServiceImpl(MediaRepository mediaRepository) {
        this.mediaRepository = mediaRepository;
    }

    @Override
    public void loadMedia(MediaBean media) {
        // Only media.id is passed on, so a null media throws NullPointerException here.
        mediaRepository.loadFromTheWorld(media.id);
    }
}
