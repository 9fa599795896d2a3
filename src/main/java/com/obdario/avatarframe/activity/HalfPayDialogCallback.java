package com.obdario.avatarframe.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;

class HalfPayDialogCallback implements ResultCallback {
    private final AvatarFrameHalfPayActivity activity;

    HalfPayDialogCallback(AvatarFrameHalfPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int resultCode, Object param1, Object param2, Object data) {
        if (data instanceof DialogButton) {
            DialogButton button = (DialogButton) data;
            if ("obdario://tag_confirm".equals(button.getTag())) {
                activity.doPay();
            }
        }
    }

    @Override
    public void callback(int resultCode, Object data) {
    }
}
