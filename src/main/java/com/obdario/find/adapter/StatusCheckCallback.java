/*
 * Handles the result of the status check that a cover tap starts. A success counts only while its
 * requestId still equals the adapter's pendingRequestId. It then copies the reported status and
 * background onto the entity, refreshes that row's badge if the status changed, and either fetches
 * marry settings through MarryCheckCallback or opens the room. An error shows a tip and, for code
 * 4002, removes the row.
 */
package com.obdario.find.adapter;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.marry.task.FetchMarryLiveSetTask;
import com.obdario.find.entity.LiveListEntity;

class StatusCheckCallback implements AsyncTaskCallback<CheckLiveStatusBean> {

    final LiveGridAdapter adapter;
    final String requestId;
    final LiveListEntity entity;

    StatusCheckCallback(LiveGridAdapter adapter, String requestId, LiveListEntity entity) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.entity = entity;
    }

    @Override
    public void doAfterAscTaskSuccess(CheckLiveStatusBean bean) {
        // A null bean, an empty pending id, or an id from an older tap ends the handling here, so
        // only the latest tap can open a room.
        if (bean != null && !StringUtils2.isEmpty(adapter.pendingRequestId) && adapter.pendingRequestId.equals(requestId)) {
            String tmp = entity.getFettle();
            if (StringUtils2.isNotEmpty(bean.getFettle())) {
                entity.setFettle(bean.getFettle());
            }
            if (StringUtils2.isNotEmpty(bean.getBgpic())) {
                entity.setBgpic(bean.getBgpic());
            }
            // A null old status counts as empty; for example an old null and a reported "micing"
            // differ, so the row refreshes.
            if (!StringUtils2.nullToEmpty(tmp).equals(bean.getFettle())) {
                int index = adapter.getData().indexOf(entity);
                if (index > -1) {
                    // The header count is added because the data index and the adapter position
                    // differ when header views exist.
                    adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount(), "refresh_live_state");
                }
            }
            // A non-empty marry id means a marry room, whose settings must be fetched before
            // opening; otherwise the room opens without marry details.
            if (StringUtils2.isNotEmpty(bean.getMarry_id())) {
                FetchMarryLiveSetTask task = new FetchMarryLiveSetTask(new MarryCheckCallback(this, bean), bean.getMarry_id());
                task.executeTask();
            } else {
                adapter.openLiveRoom(entity, null, "", "");
            }
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult result) {
        ToastUtils.showTip(result != null ? result.getMessage() : "网络异常，请检查网络");
        // A null result only shows the default network tip; code 4002 also drops the tapped room
        // from the list.
        if (result != null && result.getCode() == 4002) {
            int index = adapter.getData().indexOf(entity);
            if (index > -1) {
                adapter.remove(index);
            }
        }
    }
}
