/*
 * Handles the server reply to the "select" request sent after the face check, reaching the
 * activity through VerifyResponseCallback and CertifyCallback. On success it unlocks the submit
 * button, shows any server message and broadcasts three events. It then either opens the
 * change-mobile scheme or finishes the activity. On error it shows the message, if there is one,
 * and unlocks the button.
 */
package com.obdario.live.streaming.activity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.result.AliYunVerifyResult;

class SelectResultCallback implements AsyncTaskCallback<AliYunVerifyResult> {
    final VerifyResponseCallback verifyResponseCallback;
    SelectResultCallback(VerifyResponseCallback verifyResponseCallback) {
        super();
        this.verifyResponseCallback = verifyResponseCallback;
    }

    @Override
    public void doAfterAscTaskSuccess(AliYunVerifyResult aliyunendresult) {
        verifyResponseCallback.certifyCallback.activity.setSubmitState(0);
        if (aliyunendresult != null && StringUtils2.isNotEmpty(aliyunendresult.getContent())) {
            ToastUtils.showToast(aliyunendresult.getContent());
        }
        // These events are sent on every success, even when the result is null or carries no
        // content.
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_029"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://userverify"));
        // Only a flow started with KEY_AUTH_FROM "change_mobile" continues to the change-mobile
        // screen; every other source just finishes the activity.
        if ("change_mobile".equals(verifyResponseCallback.certifyCallback.activity.authFrom)) {
            ConfigResponseParser.handleScheme("obdario://change_mobile", verifyResponseCallback.certifyCallback.activity);
        } else {
            verifyResponseCallback.certifyCallback.activity.finish();
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netresult) {
        if (netresult != null) {
            if (StringUtils2.isNotEmpty(netresult.getMessage())) {
                ToastUtils.showToast(netresult.getMessage());
            }
        }
        verifyResponseCallback.certifyCallback.activity.setSubmitState(0);
    }
}
