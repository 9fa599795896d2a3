package com.obdario.avatarframe.activity;

import com.obdario.avatarframe.bean.AvatarFramePayListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;

/**
 * Holds the item that was selected when the confirm popup opened and submits exactly that one.
 * submitPay still applies the renewal-visibility rule at the moment of sending.
 */
class PayPopupConfirmCallback implements ResultCallback {
    private final AvatarFramePayActivity activity;
    private final AvatarFramePayListBean bean;

    PayPopupConfirmCallback(AvatarFramePayActivity activity, AvatarFramePayListBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void callback(int resultCode, Object param1, Object param2, Object data) {
        if (data instanceof DialogButton) {
            DialogButton button = (DialogButton) data;
            if ("obdario://tag_confirm".equals(button.getTag())) {
                activity.submitPay(bean);
            }
        }
    }

    @Override
    public void callback(int resultCode, Object data) {
    }
}
