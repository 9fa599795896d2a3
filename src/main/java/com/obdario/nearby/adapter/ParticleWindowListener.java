/*
 * Window callback set by ParticleAccostRunnable: on every attach it calls scheduleParticleAnim
 * with the runnable's holder, view and listPosition, which cancels and replaces any pending task
 * for that position; detaching does nothing.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;

/**
 * 引导动画 监听类
 */
class ParticleWindowListener implements ParticleAccostAnimView.WindowListener {

    ParticleWindowListener(ParticleAccostRunnable accostAnimRunnable) {
        this.runnable = accostAnimRunnable;
    }

    private final ParticleAccostRunnable runnable;

    @Override
    public void onAttachedToWindow() {
        // 回调: Adapter里说明item可见了,重新开始引导动画的轮询
        runnable.adapter.scheduleParticleAnim(runnable.holder,
                runnable.particleView,
                runnable.listPosition);
    }

    @Override
    public void onDetachedFromWindow() {

    }

}
