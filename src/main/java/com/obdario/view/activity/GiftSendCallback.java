/*
 * Handles the outcome of an asynchronous gift send: on success it shows the returned gift's image
 * with the count from the sent H5GiftBean, and errors are ignored.
 */
package com.obdario.view.activity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.model.entity.H5GiftBean;

/**
 * 礼物发送后业务回调处理
 */
class GiftSendCallback implements AsyncTaskCallback<GiftResult> {

    final SetHelpActivity.H5GiftSender outer;
    final H5GiftBean gift;

    GiftSendCallback(SetHelpActivity.H5GiftSender outer, H5GiftBean gift) {
        this.outer = outer;
        this.gift = gift;
    }

    @Override
    public void doAfterAscTaskSuccess(GiftResult giftResult) {
        // Nothing is shown once the host activity is finishing or destroyed, or when the response
        // carries no gift.
        if (outer.activity.isFinishing() || outer.activity.isDestroyed() || giftResult == null || giftResult.data == null) {
            return;
        }

        Gift g = giftResult.data;

        AlbumRepository.showGift(g.getImage(), gift.getGiftCount(), 1);
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }
}
