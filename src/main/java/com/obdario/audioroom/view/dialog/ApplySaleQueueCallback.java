/*
 * Routes a dialog button result to the apply-sale-queue dialog: only the four-argument callback
 * acts, and only a confirm button calls the dialog's action handler.
 */
package com.obdario.audioroom.view.dialog;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;

class ApplySaleQueueCallback implements ResultCallback {
    final LiveAudioRoomApplySaleQueueDialog dialog;

    ApplySaleQueueCallback(LiveAudioRoomApplySaleQueueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(int i, Object o) {

    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {
        // Matching needs both the DialogButton type and an exact tag match; any other button or
        // payload does nothing.
        if (o3 instanceof DialogButton) {
            DialogButton button = (DialogButton) o3;
            if ("obdario://tag_confirm".equals(button.getTag())) {
                dialog.onActionClick();
            }
        }
    }
}
