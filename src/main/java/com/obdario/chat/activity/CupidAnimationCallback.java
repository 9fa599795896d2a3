/*
 * End listener for the cupid animation started by CupidRunnable. It removes the cupid entry from
 * the head of the activity's animation queue and asks the activity to play the next animation. For
 * a non-first play, it also either requests chat info again or refreshes the heart view.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.AnimationFrameLayout;

class CupidAnimationCallback implements AnimationFrameLayout.AnimationEndListener {
    final CupidRunnable runnable;

    CupidAnimationCallback(CupidRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        if (this.runnable.activity.animationQueue.size() > 0 && "cupid_animation".equals(this.runnable.activity.animationQueue.get(0))) {
            this.runnable.activity.animationQueue.remove(0);
        }

        this.runnable.activity.playFirstAnimation(this.runnable.playFirst);
        if (!this.runnable.playFirst) {
            // Chat info is requested again only when the activity reports no heart box and the
            // footer is not VISIBLE (visibility 0). Otherwise the heart view is just refreshed.
            if (this.runnable.activity.isNoHeartBox() && this.runnable.activity.footerView.getVisibility() != 0) {
                this.runnable.activity.requestChatInfo();
            } else {
                this.runnable.activity.updateHeartView(true);
            }
        }

    }
}
