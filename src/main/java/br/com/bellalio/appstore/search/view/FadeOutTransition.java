/*
 * Builds a 250 ms auto transition that calls back the given listener; the private constructor
 * leaves the static withAction factory as the only entry point.
 */
package br.com.bellalio.appstore.search.view;

import android.transition.AutoTransition;
import android.transition.Transition;

public class FadeOutTransition extends AutoTransition {

    private static final int FADE_OUT_DURATION = 250;

    private FadeOutTransition() { }

    public static Transition withAction(Transition.TransitionListener listener) {
        AutoTransition transition = new AutoTransition();

        transition.setDuration(FADE_OUT_DURATION);
        transition.addListener(listener);

        return transition;
    }
}
