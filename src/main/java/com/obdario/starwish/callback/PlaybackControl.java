package com.obdario.starwish.callback;

/**
 * Playback controls: start, seek to an offset, and stop.
 */
public interface PlaybackControl {

    void start();

    void seekTo(float offset);

    void stop();

    /** The pull of the header: 1 at its smallest height, 0 once fully pulled. */
    void onPullProgress(float progress);

    /** The second level (the full picture) opened after the header was released. */
    void onTwoLevelOpened();

    /** The header went back to rest. */
    void onReset();
}
