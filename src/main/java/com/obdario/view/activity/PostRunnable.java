/*
 * Runs after the confirm delay and passes the listener's gifts and receiver id to sendGifts,
 * skipping a null list.
 */
package com.obdario.view.activity;

import java.util.List;

class PostRunnable implements Runnable {
    final DialogPickListener outer;

    PostRunnable(DialogPickListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        List gs = outer.gifts;
        if (gs!=null)
            outer.activity.sendGifts(gs, outer.toUserId);

    }
}
