/*
 * Declares two argument-less callbacks, onExit and onClose, with no results.
 */
package com.obdario.audioroom.callback;

public interface RoomExitListener {
    void onExit();
    void onClose();
}
