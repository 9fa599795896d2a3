/*
 * Handles the server reply to the "init" request from IdentificationActivity.startZimVerify. When
 * a certify id comes back, it launches the ZIMFacade face check with a VerifyResponseCallback,
 * which later sends the "select" request; on error it unlocks the submit button again. The name
 * and the already encrypted id number are kept here so that follow-up request can reuse them.
 */
package com.obdario.live.streaming.activity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.user.model.UserInfo;

class CertifyCallback implements AsyncTaskCallback<AliYunVerifyResult> {
    final String userName;
    final String idNumber;
    final IdentificationActivity activity;
    CertifyCallback(IdentificationActivity identificationActivity, String s, String s1) {
        super();
        activity = identificationActivity;
        userName = s;
        idNumber = s1;
    }

    @Override
    public void doAfterAscTaskSuccess(AliYunVerifyResult aliYunVerifyResult) {
        String custom_page = "auth_page.json";
        // A null result or an empty certify id means no face check can start, so only the submit
        // button is unlocked again.
        if (aliYunVerifyResult != null && StringUtils2.isNotEmpty(aliYunVerifyResult.getCertifyid())) {
            // Male users get a separate UI layout file; all others keep the default page.
            if (UserInfo.MAN.equals(ApplicationBase.getCurrentUserInfo().getGender())){
                custom_page = "man_auth_page.json";
            }
            ZIMFacade zimFacade = ZIMFacadeBuilder.create(this.activity);
            zimFacade.setCustomUIConfig(2, custom_page);
            zimFacade.verify(aliYunVerifyResult.getCertifyid(), true, null, new VerifyResponseCallback(this, aliYunVerifyResult));
        } else {
            activity.setSubmitState(0);
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }

        activity.setSubmitState(0);
    }
}
