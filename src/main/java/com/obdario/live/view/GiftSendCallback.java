package com.obdario.live.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.model.entity.H5GiftBean;

/**
 * 礼物发送后业务回调处理: the page's gift is shown as an animation over the dialog.
 */
class GiftSendCallback implements AsyncTaskCallback<GiftResult> {

    final LiveAdFragmentDialog dialog;
    final H5GiftBean gift;

    GiftSendCallback(LiveAdFragmentDialog dialog, H5GiftBean gift) {
        this.dialog = dialog;
        this.gift = gift;
    }

    /**
     * Shows the gift animation only while the dialog is attached and the result has data.
     */
    @Override
    public void doAfterAscTaskSuccess(GiftResult giftResult) {
        if (!dialog.isAdded() || giftResult == null || giftResult.data == null) {
            return;
        }
        dialog.loadGiftImage(giftResult.data.getImage(), gift.getGiftCount());
    }

    /**
     * Send failures are ignored here.
     */
    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }
}
