/*
 * Declares one callback for a connection change, flagged by whether it reconnected.
 */
package com.obdario.audioroom.callback;

public interface ConnectionStateListener {

    void onConnectionChanged(boolean reconnected);
}
