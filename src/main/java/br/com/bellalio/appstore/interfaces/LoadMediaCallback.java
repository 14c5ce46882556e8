/*
 * Result callback for a media load: the loaded list, a connection error, or a generic error.
 */
package br.com.bellalio.appstore.interfaces;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public interface LoadMediaCallback {
    void onMediaLoaded(List<MediaBean> mediaList);

    void onConnectionError();

    void onGenericError();
}
