/*
 * Handles the result of an async request that returns a CommonTagBean: success reloads the owning
 * H5DialogActivity's stored url unless that activity is already destroyed, and an error shows the
 * result message as a toast.
 */
package com.obdario.common.activity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.me.model.bean.CommonTagBean;

class H5DialogTagCallback implements AsyncTaskCallback<CommonTagBean> {
    final H5DialogActivity activity;

    H5DialogTagCallback(H5DialogActivity h5DialogActivity) {
        this.activity = h5DialogActivity;
    }

    @Override
    public void doAfterAscTaskSuccess(CommonTagBean result) {
        if (!DeviceHelper.isContextDestroyed(this.activity)) {
            this.activity.loadUrl(this.activity.url);
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult result) {
        // An empty message shows no toast.
        if (StringUtils2.isNotEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }
    }
}
