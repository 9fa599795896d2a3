/*
 * Runnable that starts the PK animation on the anchor activity's second fragment, cast to
 * ContentFragment, passing the current pkPushReceived flag.
 */
package com.obdario.live.activity;

import com.obdario.live.streaming.Fragment.ContentFragment;

class PendingFragmentRefresh implements Runnable {
    PendingFragmentRefresh(LiveAnchorActivity anchorActivity) {
        this.anchorActivity = anchorActivity;
    }

    final LiveAnchorActivity anchorActivity;

    @Override
    public void run() {
        try {
            ((ContentFragment) anchorActivity.fragments[1]).startPkAnimation(anchorActivity.pkPushReceived);
            // The flag is reset only after the animation call succeeds. Any exception, such as a
            // bad cast or missing fragment, is swallowed and leaves the flag set.
            anchorActivity.pkPushReceived = false;
        } catch (Exception e) {
        }
    }
}
