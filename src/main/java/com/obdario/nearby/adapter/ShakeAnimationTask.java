/*
 * Delayed shake step for one accost button. When it runs uncancelled, it refreshes the button for
 * its position and installs a WindowAttachListener, so the shake is scheduled again each time the
 * view is reattached.
 */
package com.obdario.nearby.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.NearListRecommendedNew;

class ShakeAnimationTask extends NearListHorizontalAdapter.DelayedTask {
    final NearListHorizontalAdapter adapter;
    final NearListRecommendedNew itemView;
    final BaseViewHolder viewHolder;
    final int             itemIndex;

    ShakeAnimationTask(NearListHorizontalAdapter adapter, int position, NearListRecommendedNew itemView, BaseViewHolder viewHolder, int itemIndex) {
        // The super constructor registers this task in pendingTasks under position, replacing any
        // earlier entry.
        super(position);
        this.adapter = adapter;
        this.itemView = itemView;
        this.viewHolder = viewHolder;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        super.run();
        // A cancelled task does nothing even if it still gets run.
        if (!isCancelled()) {
            itemView.refreshAccostItem(getPosition(), viewHolder);
            itemView.setOnWindowListener(new WindowAttachListener(this));
        }
    }

}
