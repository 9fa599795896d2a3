/*
 * Closes the PK prop card dialog when any two-argument result arrives, whatever the code or
 * payload.
 */
package com.obdario.audioroom.view.dialog;

import com.obdario.common.interfaces.ResultCallback;

class PkPropCardCallback implements ResultCallback {
    final AudioRoomPkPropCardDialog dialog;

    PkPropCardCallback(AudioRoomPkPropCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(int i, Object o) {
        // The isShowing check skips the dismiss call when the dialog is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {

    }
}
