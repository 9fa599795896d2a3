/*
 * Last step for a marry room: takes the settings fetched after the status check and opens the
 * player with them, together with the marry id and room token from the earlier status result. When
 * the permission check returns true the room is not opened; a failed fetch shows the error message
 * as a toast.
 */
package com.obdario.find.adapter;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.candy.MarryLiveActionManager;

class MarryCheckCallback implements AsyncTaskCallback<MarrySetLiveBean> {
    final StatusCheckCallback owner;
    final CheckLiveStatusBean statusBean;

    MarryCheckCallback(StatusCheckCallback owner, CheckLiveStatusBean statusBean) {
        this.owner = owner;
        this.statusBean = statusBean;
    }

    @Override
    public void doAfterAscTaskSuccess(MarrySetLiveBean bean) {
        if (MarryLiveActionManager.getInstance()
                .checkLivePermission(owner.adapter.getAdapterContext(), bean)) {
            return;
        }
        owner.adapter.openLiveRoom(owner.entity, bean, statusBean.getMarry_id(), statusBean.getRoomtoken());
    }

    @Override
    public void doAfterAscTaskError(NetResult result) {
        ToastUtils.showToast(result.getMessage());
    }
}
