/*
 * Handles the payment confirmation dialog for one plan. The activity and the PayList are captured
 * at construction. Only a DialogButton tagged with the confirm tag makes the four-argument
 * callback call activity.pay with that same PayList. Other buttons and the two-argument callback
 * do nothing.
 */
package com.obdario.me.view.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.me.model.result.SuperNumberPayResult;

/**
 * 支付弹窗监听器
 */
class PayConfirmListener implements ResultCallback {
    final SuperNumberPayActivity activity;
    final SuperNumberPayResult.PayList payList;
    /**
     * 构造方法
     */
    PayConfirmListener(final SuperNumberPayActivity activity,
                       final SuperNumberPayResult.PayList payList) {
        this.activity = activity;
        this.payList = payList;
    }

    @Override
    public void callback(final int ret, final Object view, final Object data, final Object dialog) {
        if (dialog instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) dialog).getTag())) {
            activity.pay(payList);
        }
    }

    @Override
    public void callback(final int ret, final Object data) {

    }
}
