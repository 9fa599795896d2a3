/*
 * Handles the confirm result for the intimate mic setting: a confirm tag in the fourth argument
 * calls the setting dialog with "0".
 */
package com.obdario.audioroom.view.dialog;

import com.obdario.common.interfaces.ResultCallback;

class SettingIntimateMicConfirmCallback implements ResultCallback {
    final LiveAudioRoomSettingDialog dialog;

    SettingIntimateMicConfirmCallback(LiveAudioRoomSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(int i, Object o) {

    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {
        // This is a prefix match on a String payload; the two-argument callback above never acts.
        if (o3 instanceof String && ((String) o3).startsWith("obdario://tag_confirm")) {
            dialog.setIntimateMic("0");
        }
    }
}
