/*
 * Callback through which a fragment passes a Uri to its host.
 */
package br.com.bellalio.appstore.fragment.api;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    public void onFragmentInteraction(Uri uri);
}
