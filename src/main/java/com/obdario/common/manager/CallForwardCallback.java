/*
 * Runs when the call-forward start task succeeds: it resets and ends the current AV call, then
 * hands the returned data to the floating forward manager together with the own user id and the
 * peer id and session key taken from the DialogCallback that created it. A failed task is ignored.
 */
package com.obdario.common.manager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.more.entity.StartCallFwBean;
import com.dorrerel.interfaces.DorrerelInterface;

class CallForwardCallback implements AsyncTaskCallback<StartCallFwBean> {
    final DialogCallback dialogCallback;

    CallForwardCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void doAfterAscTaskSuccess(StartCallFwBean data) {
        RensaVioAVChatManager.getInstance().resetCallState();
        DorrerelInterface.endCall(2);
        // The "av_call" marker is saved under the current call id only when a call helper exists
        // and its call id is non-empty. Otherwise the forward still starts, but without this
        // record.
        if (VideoCallManager.getInstance().callHelper != null && StringUtils2.isNotEmpty(VideoCallManager.getInstance().callHelper.getCallId())) {
            ChatStateManager.getInstance().saveExtraValue(VideoCallManager.getInstance().callHelper.getCallId(), dialogCallback.sessionKey, "av_call");
        }
        // This is reached only after resetCallState and endCall(2) have run, so the forward always
        // starts after the ongoing call is torn down.
        CallFwFloatingManager.getInstance().startCallFw(data, AppSession.getInstance().getUserId(), dialogCallback.callingUserId, dialogCallback.sessionKey);
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }
}
