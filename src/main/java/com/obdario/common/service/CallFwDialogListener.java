package com.obdario.common.service;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.more.asynctask.StartCallFwTask;

class CallFwDialogListener implements ResultCallback {
    final String callerId;
    final String peerUserId;
    final AudioChatService service;

    /**
     * callId is stored as callerId but holds the current call id; peerUserId holds the peer user id.
     */
    CallFwDialogListener(AudioChatService service, String callId, String peerUserId) {
        this.service = service;
        this.callerId = callId;
        this.peerUserId = peerUserId;
    }

    @Override
    public void callback(int callType, Object obj) {
    }

    @Override
    public void callback(int i, Object obj, Object obj2, Object button) {
        if (button instanceof DialogButton) {
            if ("obdario://tag_confirm".equals(((DialogButton) button).getTag())) {
                // A call that has moved past state 1, e.g. connected or ended, no longer starts a
                // forward.
                if (this.service.intentBean != null && this.service.intentBean.getCallState() == 1) {
                    new StartCallFwTask(new CallFwTaskCallback(this), this.peerUserId, "call", this.callerId).executeTask(new Void[0]);
                }
            }
        }
    }
}
