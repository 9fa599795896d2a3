/*
 * Callback for the SendMessageTask started from the gift dialog's non-ok button. Both handlers
 * take no action, and the constructor does not keep its listener.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.SendResult;

class GiftSendCallback implements AsyncTaskCallback<SendResult> {
    GiftSendCallback(GiftDialogListener giftDialogListener) {
    }

    @Override
    public void doAfterAscTaskSuccess(SendResult sendResult) {
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
    }
}
