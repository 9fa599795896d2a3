package com.obdario.audioroom.view;

/**
 * Refreshes the PK view with true, once it runs later.
 */
class PkDelayedRunnable implements Runnable {
    final LiveAudioRoomPkView pkView;

    PkDelayedRunnable(LiveAudioRoomPkView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void run() {
        pkView.refreshPkState(true);
    }
}
