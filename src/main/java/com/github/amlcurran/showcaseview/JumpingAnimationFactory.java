/*
 * Meets the animation factory contract without any motion: each call finishes at once, either
 * firing its listener or placing the showcase directly, and the duration is ignored.
 */
package com.github.amlcurran.showcaseview;

import android.graphics.Point;
import android.view.View;

/**
 * Perform Animation which run immediately, without any animation effect.
 *
 */
public class JumpingAnimationFactory implements AnimationFactory {

    @Override
    public void fadeInView(View showcaseView, long duration, AnimationStartListener listener) {
        // Only the listener is notified; the view itself is not touched.
        listener.onAnimationStart();
    }

    @Override
    public void fadeOutView(View showcaseView, long duration, AnimationEndListener listener) {
        listener.onAnimationEnd();
    }

    @Override
    public void animateTargetToPoint(ShowcaseView showcaseView, android.graphics.Point point) {
        showcaseView.setShowcasePosition(point);
    }

}
