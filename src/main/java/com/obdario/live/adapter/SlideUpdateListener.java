/*
 * Feeds each frame of FlipAnimationListener's first mask slide into the mask view's source X
 * offset.
 */
package com.obdario.live.adapter;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FlipAnimationListener flipListener;

    SlideUpdateListener(FlipAnimationListener listener) {
        super();

        this.flipListener = listener;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        // The value is a Float, from -15dp to 60dp.
        flipListener.holder.maskImage.setSourceTransX((Float) valueanimator.getAnimatedValue());
    }
}
