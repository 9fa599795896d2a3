/*
 * Calls leaveRoom with ExitCheckCallback's stored room id and callback only when the dialog
 * reports code 1; other codes and the four-argument form do nothing.
 */
package com.obdario.audioroom.manager;

import com.obdario.common.interfaces.ResultCallback;

class RefreshCallback implements ResultCallback {
    final ExitCheckCallback exitCheck;

    RefreshCallback(ExitCheckCallback exitCheck) {
        this.exitCheck = exitCheck;
    }

    @Override
    public void callback(int code, Object content) {
        if (code == 1) {
            exitCheck.owner.leaveRoom(exitCheck.roomId, exitCheck.callback);
        }
    }

    @Override
    public void callback(int i, Object o, Object o1, Object o2) {
    }
}
