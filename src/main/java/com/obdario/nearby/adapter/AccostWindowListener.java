/*
 * Window callback set by AccostAnimRunnable: every attach passes the runnable's holder, view and
 * listPosition to scheduleAccostAnim, which replaces any pending task at that position; detaching
 * does nothing.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.AccostAnimViewNew;

/**
 * 新引导动画 监听类
 */
class AccostWindowListener implements AccostAnimViewNew.WindowListener {

    AccostWindowListener(AccostAnimRunnable accostAnimRunnable) {
        this.runnable = accostAnimRunnable;
    }

    private final AccostAnimRunnable runnable;

    @Override
    public void onAttachedToWindow() {
        // 回调: Adapter里说明item可见了,重新开始引导动画的轮询
        runnable.adapter.scheduleAccostAnim(runnable.holder,
                runnable.accostView,
                runnable.listPosition);
    }

    @Override
    public void onDetachedFromWindow() {

    }

}
