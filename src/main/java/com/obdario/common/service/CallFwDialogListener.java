package com.obdario.common.service;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.more.asynctask.StartCallFwTask;

/**
 * Handles the call-forward popup buttons. Only the confirm-tagged button acts, and only while the
 * call state is still 1, since the call may have moved on.
 */
class CallFwDialogListener implements ResultCallback {
    final String callerId;
    final String peerUserId;
    final AudioChatService service;

    /**
     * str is stored as callerId but holds the current call id; str2 holds the peer user id.
     */
    CallFwDialogListener(AudioChatService service, String str, String str2) {
        this.service = service;
        this.callerId = str;
        this.peerUserId = str2;
    }

    @Override
    public void callback(int callType, Object obj) {
    }

    @Override
    public void callback(int i, Object obj, Object obj2, Object obj3) {
        if (obj3 instanceof DialogButton) {
            if ("obdario://tag_confirm".equals(((DialogButton) obj3).getTag())) {
                if (this.service.intentBean != null && this.service.intentBean.getCallState() == 1) {
                    new StartCallFwTask(new CallFwTaskCallback(this), this.peerUserId, "call", this.callerId).executeTask(new Void[0]);
                }
            }
        }
    }
}
