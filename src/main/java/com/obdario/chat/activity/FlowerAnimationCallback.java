/*
 * End listener for the crystal-flower animation. It removes the flower entry only if it heads the
 * activity's queue, then plays the next animation with the stored playFirst flag. It never
 * refreshes the heart view.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.AnimationFrameLayout;

class FlowerAnimationCallback implements AnimationFrameLayout.AnimationEndListener {
    final FlowerRunnable runnable;

    FlowerAnimationCallback(FlowerRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        if (this.runnable.activity.animationQueue.size() > 0 && "flower_animation".equals(this.runnable.activity.animationQueue.get(0))) {
            this.runnable.activity.animationQueue.remove(0);
        }

        this.runnable.activity.playFirstAnimation(this.runnable.playFirst);
    }
}
