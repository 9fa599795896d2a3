/*
 * Restarts the shake when the accost view is attached to a window again, calling
 * startShakeAnimation with the view, holder and index of its task; detaching does nothing.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.NearListRecommendedNew;

class WindowAttachListener implements NearListRecommendedNew.WindowListener {
    final ShakeAnimationTask shakeTask;

    WindowAttachListener(ShakeAnimationTask shakeTask) {
        this.shakeTask = shakeTask;
    }

    @Override
    public void onAttachedToWindow() {
        // startShakeAnimation first cancels any task still pending at this index.
        shakeTask.adapter.startShakeAnimation(shakeTask.viewHolder, shakeTask.itemView, shakeTask.itemIndex);
    }

    @Override
    public void onDetachedFromWindow() {

    }
}
