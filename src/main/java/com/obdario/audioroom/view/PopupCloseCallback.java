/*
 * Passes room-exit events to the close popup: onExit only dismisses it, and onClose runs the
 * popup's full close handling.
 */
package com.obdario.audioroom.view;

import com.obdario.audioroom.callback.RoomExitListener;

class PopupCloseCallback implements RoomExitListener {
    final RoomClosePopup popup;

    PopupCloseCallback(RoomClosePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onExit() {
        popup.dismissPopup();
    }

    @Override
    public void onClose() {
        popup.onCloseClick();
    }
}
