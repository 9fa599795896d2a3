/*
 * Acts on the close dialog's choice: a close-exit link closes the room, a close-float link floats
 * it, and anything else closes only when code is 1.
 */
package com.obdario.audioroom.manager;

import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.common.interfaces.ResultCallback;

class CloseUrlCallback implements ResultCallback {
    final CloseExitCallback closeExit;

    CloseUrlCallback(CloseExitCallback closeExit) {
        this.closeExit = closeExit;
    }

    @Override
    public void callback(int code, Object content) {
        if (content instanceof String) {
            String str = (String) content;
            if (str.startsWith("obdario://audio_room_close_exit")) {
                closeExit.owner.closeRoom(closeExit.listener);
                return;
            }
            if (str.startsWith("obdario://audio_room_close_float")) {
                // Floating only notifies the listener, if one is set; the room is not closed here.
                RoomFloatListener listener = closeExit.listener;
                if (listener != null) {
                    listener.onFloat();
                }
                return;
            }
        }
        if (code == 1) {
            closeExit.owner.closeRoom(closeExit.listener);
        }
    }

    /**
     * The four-argument form does nothing.
     */
    @Override
    public void callback(int i, Object o, Object o1, Object o2) {
    }
}
