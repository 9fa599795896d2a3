/*
 * Runnable that, when run, asks the held anchor activity to lay out its PK view with both flags
 * set to true.
 */
package com.obdario.live.activity;

class AnchorRefreshTask implements Runnable {
    AnchorRefreshTask(LiveAnchorActivity anchorActivity) {
        this.anchorActivity = anchorActivity;
    }

    final LiveAnchorActivity anchorActivity;

    @Override
    public void run() {
        anchorActivity.layoutPkView(true, true);
    }
}
