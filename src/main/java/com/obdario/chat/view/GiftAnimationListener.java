/*
 * Chains the gift animation stages: the end of phase 1 starts the bounce, the end of phase 2
 * starts the final shrink-out, and the end of phase 0 hides the image and view, clears animating
 * and sends event 1.
 */
package com.obdario.chat.view;

import android.view.View;
import android.view.animation.Animation;

import com.obdario.control.tools.AppLogs;
import com.dorrerel.contants.Constants;

class GiftAnimationListener extends ChatGiftAnimation.AnimationPhaseListener {
    final ChatGiftAnimation outer;

    GiftAnimationListener(ChatGiftAnimation outer) {
        // The base listener is an inner class of the gift view, so it must be constructed against
        // the enclosing instance.
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (phase == 1) {
            // The gift sound is skipped while the SIP helper reports an active call.
            boolean busyWithCall = Constants.getM_pjSipHelper().isEngagedInCall();
            if (!busyWithCall) {
                outer.notifyPlayback();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLogs.d("onAnimationEnd==");
        if (phase == 1) {
            outer.playBounceAnimation();
        } else if (phase == 2) {
            outer.playShowAnimation();
        } else if (phase == 0) {
            outer.giftImage.setVisibility(View.GONE);
            outer.animating = false;
            outer.setVisibility(View.GONE);
            outer.notifyCallback(1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
