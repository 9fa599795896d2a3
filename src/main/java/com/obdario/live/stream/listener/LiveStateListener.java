/*
 * Lets the controller report whether the engine runs after initialize, and signal teardown.
 */
package com.obdario.live.stream.listener;

public interface LiveStateListener {

    void release();

    void onStateChanged(boolean running);
}
