/*
 * Receives the outcome of an asynchronous task, either a SendResult on success or a NetResult on
 * failure. It keeps a reference to the GiftCommonFragment that created it.
 */
package com.obdario.gift.view.fragment;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.SendResult;

/**
 * GiftCommonFragment 发送任务的回调，成功与失败均不处理
 */
class GiftCommonTaskCallback implements AsyncTaskCallback<SendResult> {
    final GiftCommonFragment fragment;
    GiftCommonTaskCallback(GiftCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doAfterAscTaskSuccess(SendResult sendResult) {

    }

    @Override
    public void doAfterAscTaskError(NetResult netBack) {

    }
}
