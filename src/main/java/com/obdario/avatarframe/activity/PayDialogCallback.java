package com.obdario.avatarframe.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;

/**
 * Confirming the renew_popup turns renewal off and stores that in the current mode's cache. Any
 * other button leaves renewal on.
 */
class PayDialogCallback implements ResultCallback {
    private final AvatarFramePayActivity activity;

    PayDialogCallback(AvatarFramePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int resultCode, Object param1, Object param2, Object data) {
        if (data instanceof DialogButton) {
            DialogButton button = (DialogButton) data;
            if ("obdario://tag_confirm".equals(button.getTag())) {
                activity.renewChecked = false;
                activity.saveRenewChecked();
                activity.updateRenewCheck();
            }
        }
    }

    @Override
    public void callback(int resultCode, Object data) {
    }
}
