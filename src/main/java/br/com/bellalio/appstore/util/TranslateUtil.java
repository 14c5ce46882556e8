/*
 * Sets a view's horizontal translation on API 11 and above, and does nothing on older versions.
 */
package br.com.bellalio.appstore.util;

import android.os.Build;
import android.view.View;

public class TranslateUtil {

    public static void setTranslate(View view, float value) {
        if (Build.VERSION.SDK_INT >= 11){
            view.setTranslationX(value);
        }
    }

}
