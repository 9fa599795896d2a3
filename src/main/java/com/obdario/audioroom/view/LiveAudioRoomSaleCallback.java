/*
 * Result callback that calls the sale view's sendAddPrice when action id 1 arrives; other ids and
 * the four-argument form are ignored.
 */
package com.obdario.audioroom.view;

import com.obdario.common.interfaces.ResultCallback;

class LiveAudioRoomSaleCallback implements ResultCallback {
    final LiveAudioRoomSaleView view;

    LiveAudioRoomSaleCallback(LiveAudioRoomSaleView view) {
        this.view = view;
    }

    @Override
    public void callback(int actionId, Object object) {
        if (actionId == 1) view.sendAddPrice();
    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {
    }
}
