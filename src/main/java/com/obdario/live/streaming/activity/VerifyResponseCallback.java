/*
 * Runs when the ZIMFacade face check reports back. Without reading the response, it sends the
 * "select" request with the stored name, id number, certify id and auth source, and the server
 * reply goes to SelectResultCallback.
 */
package com.obdario.live.streaming.activity;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMResponse;
import com.obdario.me.asynctask.AliYunVerifyAsyncTask;
import com.obdario.me.model.result.AliYunVerifyResult;

class VerifyResponseCallback implements ZIMCallback {

    final AliYunVerifyResult result;
    final CertifyCallback certifyCallback;
    VerifyResponseCallback(CertifyCallback certifyCallback, AliYunVerifyResult aliyunVerifyResult) {
        super();
        this.certifyCallback = certifyCallback;
        result = aliyunVerifyResult;
    }

    @Override
    public boolean response(ZIMResponse response) {
        AliYunVerifyAsyncTask asyncTask = new AliYunVerifyAsyncTask(new SelectResultCallback(this), "select", certifyCallback.userName, certifyCallback.idNumber, "", result.getCertifyid(), certifyCallback.activity.authFrom);
        asyncTask.executeTask();
        return true;
    }
}
