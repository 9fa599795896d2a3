/*
 * Window callback installed by ShakeAnimTask. Each attach asks the adapter to schedule the shake
 * again with the task's holder, view and position, which cancels any task still pending for that
 * position; detach does nothing.
 */
package com.obdario.more.adapter;

import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;

class WindowAttachListener implements ParticleAccostAnimView.WindowListener {

    final ShakeAnimTask shakeTask;

    WindowAttachListener(ShakeAnimTask shakeTask) {
        this.shakeTask = shakeTask;
    }

    @Override
    public void onAttachedToWindow() {
        shakeTask.adapter.scheduleShakeAnim(shakeTask.holder, shakeTask.accostView, shakeTask.itemPosition);
    }

    @Override
    public void onDetachedFromWindow() {

    }
}
