/*
 * Listener given to the boom-light view by BoomLightRunnable. When the effect finishes, it lets
 * the activity play the next animation, and for a non-first play it also refreshes the heart view.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.BoomLightView;

class BoomLightCallback implements BoomLightView.OnBoomLightListener {
    final BoomLightRunnable runnable;

    BoomLightCallback(BoomLightRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinished() {
        this.runnable.activity.playFirstAnimation(this.runnable.playFirst);
        if (!this.runnable.playFirst) {
            this.runnable.activity.updateHeartView(true);
        }

    }

    @Override
    public void onStarted() {
    }
}
