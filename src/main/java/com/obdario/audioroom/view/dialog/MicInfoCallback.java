/*
 * Links a result callback to one mic seat: result code 1 asks the mic info dialog to handle the
 * mic info captured when the callback was built.
 */
package com.obdario.audioroom.view.dialog;

import com.obdario.audioroom.model.AudioRoomMicInfoBean;
import com.obdario.common.interfaces.ResultCallback;

class MicInfoCallback implements ResultCallback {
    final LiveAudioRoomMicInfoDialog micDialog;
    final AudioRoomMicInfoBean micInfo;

    MicInfoCallback(LiveAudioRoomMicInfoDialog micDialog, AudioRoomMicInfoBean micInfo) {
        this.micDialog = micDialog;
        this.micInfo = micInfo;
    }

    @Override
    public void callback(int i, Object o) {
        // The payload o is ignored; any code other than 1, and the four-argument form, do nothing.
        if (i == 1) {
            micDialog.handleMicAction(micInfo);
        }
    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {

    }
}
