/*
 * Callbacks through which AsyncImage gets headers and an optional transform, and reports the
 * outcome.
 */
package br.com.bellalio.appstore.shortcut;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapListener {

    void onPrepareLoad();

    /**
     * Called on the background thread; returning null keeps the original bitmap.
     */
    Bitmap onBitmapTransform(Bitmap tmpImage);

    void onBitmapLoaded(Bitmap image);

    void onBitmapFailed();

    Map<String, String> onLoadRequestHeaders();
}
