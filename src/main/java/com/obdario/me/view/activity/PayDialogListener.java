/*
 * Confirm-button handler for a payment-page dialog. When the four-argument callback gets a
 * DialogButton tagged with the confirm tag, it clears the activity's renewChecked field and then
 * calls refreshRenewIcon. Other buttons and the two-argument callback change nothing.
 */
package com.obdario.me.view.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;

/**
 * 支付弹窗监听器
 */
class PayDialogListener implements ResultCallback {
    final SuperNumberPayActivity activity;
    /**
     * 构造方法
     */
    PayDialogListener(final SuperNumberPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final int ret, final Object view, final Object data, final Object dialog) {
        if (dialog instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) dialog).getTag())) {
            activity.renewChecked = false;
            activity.refreshRenewIcon();
        }
    }

    @Override
    public void callback(final int ret, final Object data) {

    }
}
