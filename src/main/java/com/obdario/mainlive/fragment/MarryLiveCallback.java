/*
 * Second step after a status check that returned a marriage id. With the fetched settings, it
 * first lets MarryLiveActionManager check permission, and it opens the room with the marriage id,
 * settings and room token only when that check returns false. The fragment and the tapped entity
 * are reached through the CheckLiveStatusCallback that created it. Errors only show the server
 * message.
 */
package com.obdario.mainlive.fragment;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.candy.MarryLiveActionManager;

class MarryLiveCallback implements AsyncTaskCallback<MarrySetLiveBean> {
    private final CheckLiveStatusCallback outer;
    private final CheckLiveStatusBean statusBean;

    MarryLiveCallback(CheckLiveStatusCallback checkLiveStatusCallback, CheckLiveStatusBean checkLiveStatusBean) {
        this.outer = checkLiveStatusCallback;
        this.statusBean = checkLiveStatusBean;
    }

    @Override
    public void doAfterAscTaskSuccess(MarrySetLiveBean result) {
        if (MarryLiveActionManager.getInstance().checkLivePermission(outer.fragment.getContext(), result)) {
            return;
        }
        outer.fragment.openLiveRoom(outer.liveListEntity, result, statusBean.getMarry_id(), statusBean.getRoomtoken());
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ToastUtils.showMessage(netResult.getMessage());
    }
}
