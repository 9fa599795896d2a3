/*
 * Confirm-button handler for the half-price payment dialog. Only when the four-argument callback
 * gets a DialogButton whose tag equals the confirm tag does it call doPay on the activity captured
 * at construction. Other buttons and the two-argument callback do nothing.
 */
package com.obdario.me.view.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;

/**
 * 超级号半价弹窗监听器
 */
class HalfPayConfirmListener implements ResultCallback {
    final SuperNumberHalfPayActivity activity;
    /**
     * 构造方法
     * @param activity 超级号半价支付界面
     */
    HalfPayConfirmListener(final SuperNumberHalfPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final int ret, final Object view, final Object data, final Object dialog) {
        if (dialog instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) dialog).getTag())) {
            activity.doPay();
        }
    }

    @Override
    public void callback(final int ret, final Object data) {

    }
}
