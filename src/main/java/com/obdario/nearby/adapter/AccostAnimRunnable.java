/*
 * Delayed task posted by scheduleAccostAnim: if it has not been cancelled before it runs, it
 * refreshes the accost view for its position and holder, then installs an AccostWindowListener so
 * that reattaching the view schedules a replacement task.
 */
package com.obdario.nearby.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.AccostAnimViewNew;

/**
 * 引导动画任务
 * 执行时展示引导动画并设置窗口监听
 */
class AccostAnimRunnable extends NearByNewListAdapter.CancelableRunnable {

    final NearByNewListAdapter adapter;
    final AccostAnimViewNew accostView;
    final BaseViewHolder holder;
    /**
     * Equal to position when built by scheduleAccostAnim; the window listener passes it back when
     * rescheduling.
     */
    final int listPosition;

    AccostAnimRunnable(final NearByNewListAdapter adapter,
                       final int position,
                       final AccostAnimViewNew accostView,
                       final BaseViewHolder holder,
                       final int listPosition) {
        super(position);
        this.adapter = adapter;
        this.accostView = accostView;
        this.holder = holder;
        this.listPosition = listPosition;
    }

    @Override
    public void run() {
        super.run();

        if (!this.isCancelled()) {// 当前runnable 是没有被取消掉的 才安全执行动画
            accostView.refreshItemState(this.getPosition(), this.holder);
            accostView.setOnWindowListener(new AccostWindowListener(AccostAnimRunnable.this));
        }
    }

}
