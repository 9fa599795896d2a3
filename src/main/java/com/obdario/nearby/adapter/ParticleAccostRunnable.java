/*
 * Delayed task posted by scheduleParticleAnim: if it has not been cancelled before it runs, it
 * starts the particle accost animation for its position and holder, then installs a
 * ParticleWindowListener so that reattaching the view schedules a replacement task through the
 * adapter.
 */
package com.obdario.nearby.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;

/**
 * 引导动画任务
 * 执行时展示引导动画并设置窗口监听
 */
class ParticleAccostRunnable extends NearByNewListAdapter.CancelableRunnable {

    final NearByNewListAdapter adapter;
    final ParticleAccostAnimView particleView;
    final BaseViewHolder holder;
    final int listPosition;

    ParticleAccostRunnable(final NearByNewListAdapter adapter,
                           final int position,
                           final ParticleAccostAnimView particleView,
                           final BaseViewHolder holder,
                           final int listPosition) {
        super(position);
        this.adapter = adapter;
        this.particleView = particleView;
        this.holder = holder;
        this.listPosition = listPosition;
    }

    @Override
    public void run() {
        super.run();

        if (!this.isCancelled()) {// 当前runnable 是没有被取消掉的 才安全执行动画
            // getPosition() and listPosition hold the same value here; the first drives the
            // animation, the second is what the listener passes back.
            particleView.startAccostAnim(this.getPosition(), this.holder);
            particleView.setOnWindowListener(new ParticleWindowListener(ParticleAccostRunnable.this));
        }
    }

}
