/*
 * Completes a call forward after StartCallFwTask succeeds. It ends the current call in the manager
 * and sends the hang-up event through the service. When a call message id exists, it saves the
 * call id against that id with the tag "av_call". It then starts the forward with the result, the
 * own user id, the peer id and the call id. Task errors are ignored.
 */
package com.obdario.common.service;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.more.entity.StartCallFwBean;

class CallFwTaskCallback implements AsyncTaskCallback<StartCallFwBean> {
    final CallFwDialogListener listener;

    CallFwTaskCallback(CallFwDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }

    @Override
    public void doAfterAscTaskSuccess(StartCallFwBean result) {
        RensaVioAVChatManager.getInstance().endCurrentCall();
        this.listener.service.sendHangupEvent();
        // The extra value is saved only when the helper exists and its call message id is not
        // empty.
        if (!(this.listener.service.audioCallHelper == null || !StringUtils2.isNotEmpty(this.listener.service.audioCallHelper.getCallMessageId()))) {
            ChatStateManager.getInstance().saveExtraValue(this.listener.service.audioCallHelper.getCallMessageId(), this.listener.callerId, "av_call");
        }
        CallFwFloatingManager.getInstance().startCallFw(result, AppSession.getInstance().getUserId(), this.listener.peerUserId, this.listener.callerId);
    }
}
