/*
 * Handles the result of a request that removes one user from a connection list dialog. On success
 * it shows the server's message, drops that user from the dialog's users and redraws the list
 * through the adapter. On failure it only shows the error message and leaves the list unchanged.
 */
package com.obdario.marry.view.dialog;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.me.model.bean.CommonTagBean;

class ConnectRemoveCallback implements AsyncTaskCallback<CommonTagBean> {
    final MarryLiveConnectListDialog dialog;
    final MarryUserInfo                   userInfo;
    final BaseQuickAdapter                    adapter;

    ConnectRemoveCallback(MarryLiveConnectListDialog dialog, MarryUserInfo userInfo, BaseQuickAdapter adapter) {
        this.dialog = dialog;
        this.userInfo = userInfo;
        this.adapter = adapter;
    }

    @Override
    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
        ToastUtil.showToast(commonTagBean.getContent());
        // The user is removed before the notify call below, so the adapter redraws from the
        // updated contents.
        dialog.users.remove(userInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doAfterAscTaskError(NetResult error) {
        ToastUtil.showToast(error.getMessage());
    }
}
