/*
 * Handles the result of a request started from the VIP info dialog. On success it shows the
 * returned message, asks the shared action manager to broadcast a refresh, then closes the dialog.
 * On error it shows the message and leaves the dialog open.
 */
package com.obdario.marry.view.dialog;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.me.model.bean.CommonTagBean;

class VipInfoTaskCallback implements AsyncTaskCallback<CommonTagBean> {
    final MarryLiveVipInfoDialog dialog;

    VipInfoTaskCallback(MarryLiveVipInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
        ToastUtil.showToast(commonTagBean.getContent());
        MarryLiveActionManager.getInstance().sendRefreshBroadcast();
        dialog.dismiss();
    }

    @Override
    public void doAfterAscTaskError(NetResult error) {
        ToastUtil.showToast(error.getMessage());
    }
}
