/*
 * Declares onFloat and onClose; CloseUrlCallback calls onFloat when the close dialog asks to
 * float.
 */
package com.obdario.audioroom.callback;

public interface RoomFloatListener {
    void onFloat();
    void onClose();
}
