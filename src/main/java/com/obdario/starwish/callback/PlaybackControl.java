package com.obdario.starwish.callback;

/**
 * Playback controls: start, seek to an offset, and stop.
 */
public interface PlaybackControl {

    void start();

    void seekTo(float offset);

    void stop();
}
