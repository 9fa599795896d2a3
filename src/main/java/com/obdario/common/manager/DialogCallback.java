/*
 * Handles clicks on the call-forward popup that VideoCallManager.CallStateHandler shows. Only the
 * button tagged as confirm starts a video forward through StartCallFwTask, using the peer id and
 * session key captured when the dialog was built. The task's result goes to a CallForwardCallback
 * that reads those same fields.
 */
package com.obdario.common.manager;

import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.more.asynctask.StartCallFwTask;

class DialogCallback implements ResultCallback {
    final VideoCallManager.CallStateHandler handler;
    final String sessionKey;
    final String callingUserId;

    DialogCallback(VideoCallManager.CallStateHandler handler, String sessionKey, String callingUserId) {
        this.handler = handler;
        this.sessionKey = sessionKey;
        this.callingUserId = callingUserId;
    }

    @Override
    public void callback(int i, Object o) {

    }

    @Override
    public void callback(int i, Object o, Object extra, Object button) {
        if (button instanceof DialogButton) {
            if ("obdario://tag_confirm".equals(((DialogButton) button).getTag())) {
                ObdarioAVCData data = RensaVioAVChatManager.getInstance().getAVCData();
                // Without AV data, or with a code other than 1, the confirm click is dropped and
                // no forward task is started.
                if (data == null || data.getCode() != 1) {
                    return;
                }
                new StartCallFwTask(new CallForwardCallback(this), callingUserId, "video", sessionKey).executeTask();
            }
        }
    }
}
