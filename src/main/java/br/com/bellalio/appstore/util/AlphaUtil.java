package br.com.bellalio.appstore.util;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * This simple class provides an intermediary way of setting up the alpha on a view, by checking the build version
 * and into different kinds of operations based on the API level.
 */
public class AlphaUtil {
    /**
     * The method is responsible for setting up alpha on a view. The API 11 level
     * has a method defined by it and before, in order to achieve this and do it properly,
     * we've to use an alpha animation and set it up appropriately.
     *
     * @param view the view you want to setup alpha on.
     * @param alpha the float value of alpha you want to set up.
     */
    public static void setAlpha(View view, float alpha) {
        // Before API 11 there is no View.setAlpha, so a zero-length animation that keeps its end
        // state holds the alpha instead.
        if (Build.VERSION.SDK_INT < 11) {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setAlpha(alpha);
        }
    }
}
