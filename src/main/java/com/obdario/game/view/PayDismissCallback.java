/*
 * Callback for the purchase task. It dismisses its SudGamePayDialog on success and does nothing on
 * error, so the dialog stays open after a failure.
 */
package com.obdario.game.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;

class PayDismissCallback implements AsyncTaskCallback<CommonTagBean> {
    final SudGamePayDialog dialog;

    PayDismissCallback(SudGamePayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
        dialog.dismiss();
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
    }
}
