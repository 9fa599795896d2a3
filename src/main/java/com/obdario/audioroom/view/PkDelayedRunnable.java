package com.obdario.audioroom.view;

/**
 * Refreshes the PK view of the owning PkStateCallback with true, once it runs later.
 */
class PkDelayedRunnable implements Runnable {
    final LiveAudioRoomPkView.PkStateCallback outer;

    PkDelayedRunnable(LiveAudioRoomPkView.PkStateCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.pkView.refreshPkView(true);
    }
}
