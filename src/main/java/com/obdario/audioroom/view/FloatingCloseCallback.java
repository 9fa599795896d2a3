/*
 * Room-exit listener for the floating room view: onClose exits the room through the view, and
 * onExit does nothing.
 */
package com.obdario.audioroom.view;

import com.obdario.audioroom.callback.RoomExitListener;

class FloatingCloseCallback implements RoomExitListener {
    final FloatingLiveAudioRoomView view;

    FloatingCloseCallback(FloatingLiveAudioRoomView view) {
        this.view = view;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onClose() {
        view.exitRoom();
    }
}
