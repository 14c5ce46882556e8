/*
 * Loads typefaces by file name from the app's assets and applies one to a text view, skipping null
 * views; the constants name font files expected in the assets.
 */
package br.com.prinevo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextHelper {
    public final static String FONT_ROBOTO_REGULAR = "Roboto-Regular.ttf";
    public final static String FONT_DAX_CONDENSED = "dax_condensed.ttf";
    public final static String FONT_DROID_SANS = "DroidSans.ttf";

    public static void defineTextStyle(TextView textView, String typefaceName) {
        if (textView != null) {
            // A new Typeface is created from the asset on every call; nothing is cached.
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), typefaceName));
        }
    }

    public static Typeface getTypeface(Context context, String typefaceName) {
        return Typeface.createFromAsset(context.getAssets(), typefaceName);
    }

}
