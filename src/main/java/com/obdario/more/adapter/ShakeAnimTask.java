/*
 * A delayed task that plays the shake animation on one row's particle accost view, unless
 * setExecuted(true) cancelled it. After playing, it installs a WindowAttachListener, so the next
 * time the view attaches to a window the animation is scheduled again for the same position.
 */
package com.obdario.more.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;

class ShakeAnimTask extends RechargeSuccRecommendAdapter.PositionTask {

    final RechargeSuccRecommendAdapter adapter;
    final ParticleAccostAnimView accostView;
    final BaseViewHolder holder;
    /**
     * scheduleShakeAnim passes the same value here and as the position given to super.
     */
    final int itemPosition;

    ShakeAnimTask(RechargeSuccRecommendAdapter adapter, int position, ParticleAccostAnimView accostView, BaseViewHolder holder, int itemPosition) {
        super(position);
        this.adapter = adapter;
        this.accostView = accostView;
        this.holder = holder;
        this.itemPosition = itemPosition;
    }

    @Override
    public void run() {
        super.run();
        if (!isExecuted()) {
            accostView.startAccostAnim(getPosition(), holder);
            accostView.setOnWindowListener(new WindowAttachListener(this));
        }
    }

}
