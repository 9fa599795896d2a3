/*
 * Feeds each frame of FlipAnimationListener's second mask slide into the mask view's source X
 * offset.
 */
package com.obdario.live.adapter;

import android.animation.ValueAnimator;

class SlideBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final FlipAnimationListener flipListener;

    SlideBackUpdateListener(FlipAnimationListener listener) {
        super();
        
        this.flipListener = listener;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        // The value is a Float from ValueAnimator.ofFloat, running from -15dp to 60dp.
        flipListener.holder.maskImage.setSourceTransX((Float) valueanimator.getAnimatedValue());
    }
}
