/*
 * Ends a banner run by clearing the gift's playing flag once the reverse 3D flip of the gift image
 * completes.
 */
package com.obdario.live.adapter;

import android.view.animation.Animation;

class FlipBackAnimationListener implements Animation.AnimationListener {

    final FlipBackListener parent;

    FlipBackAnimationListener(FlipBackListener flipbacklistener) {
        super();

        parent = flipbacklistener;
    }

    public void onAnimationEnd(Animation animation) {
        // With the flag false, the next bind of this gift resets the tag and mask views and may
        // let the banner play again.
        parent.flipListener.gift.setPlaying(false);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
