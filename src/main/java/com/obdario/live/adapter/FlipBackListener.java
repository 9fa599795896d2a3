/*
 * Starts the last stage of the banner effect when the tag and mask animator set finishes: it flips
 * the gift image back to face-up and attaches FlipBackAnimationListener to clear the gift's
 * playing flag.
 */
package com.obdario.live.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.obdario.view.custom.anim.Rotate3dAnimation;

class FlipBackListener extends AnimatorListenerAdapter {

    final FlipAnimationListener flipListener;

    FlipBackListener(FlipAnimationListener listener) {
        super();

        this.flipListener = listener;
    }

    public final void onAnimationEnd(Animator animator1) {
        super.onAnimationEnd(animator1);
        // Turns from 180 back to 0 degrees about the pivot the forward flip used, with the same
        // depth 0 and flag as the forward call, so the motion mirrors it.
        Animation animation = new Rotate3dAnimation(180.0F, 0.0F, flipListener.pivotX, flipListener.pivotY, 0.0F, true);
        animation.setDuration(500L);
        // fillAfter keeps the image at 0 degrees, replacing the 180 degree pose the forward flip
        // left in place.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new FlipBackAnimationListener(this));
        animation.start();
        flipListener.holder.giftImage.startAnimation(animation);
    }
}
