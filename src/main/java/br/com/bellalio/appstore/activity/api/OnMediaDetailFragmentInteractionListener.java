/*
 * Callback contract for showing one media item with an int resource, and for hiding it again.
 */
package br.com.bellalio.appstore.activity.api;

import br.com.bellalio.appstore.model.MediaBean;

public interface OnMediaDetailFragmentInteractionListener {

    void show(final MediaBean media, final int resource);

    void hide();

}
