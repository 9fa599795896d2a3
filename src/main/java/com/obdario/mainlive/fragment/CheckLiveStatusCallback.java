/*
 * Handles the status check started when a followed live room is tapped. A result is used only
 * while its token still equals the fragment's pendingRequestId, so a late reply to an earlier tap
 * is dropped. The callback copies the fresh status and background into the tapped entity and
 * redraws that cell when the status changed. It then either fetches marriage-live settings through
 * MarryLiveCallback or opens the room directly. On failure it shows a toast, and for code 4002 it
 * also removes the tapped item.
 */
package com.obdario.mainlive.fragment;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.marry.task.FetchMarryLiveSetTask;

class CheckLiveStatusCallback implements AsyncTaskCallback<CheckLiveStatusBean> {
    final MainLiveFollowFragment fragment;
    private final String toString;
    final LiveListEntity liveListEntity;
    private final int position;

    CheckLiveStatusCallback(MainLiveFollowFragment liveFollowFragment, String toString, LiveListEntity liveListEntity, int position) {
        this.fragment = liveFollowFragment;
        this.toString = toString;
        this.liveListEntity = liveListEntity;
        this.position = position;
    }

    @Override
    public void doAfterAscTaskSuccess(CheckLiveStatusBean checkLiveStatusBean) {
        if (checkLiveStatusBean == null || StringUtils2.isEmpty(fragment.pendingRequestId) || !fragment.pendingRequestId.equals(toString)) {
            return;
        }
        final String originalStatus = liveListEntity.getFettle();

        if (StringUtils2.isNotEmpty(checkLiveStatusBean.getFettle())) {
            liveListEntity.setFettle(checkLiveStatusBean.getFettle());
        }
        if (StringUtils2.isNotEmpty(checkLiveStatusBean.getBgpic())) {
            liveListEntity.setBgpic(checkLiveStatusBean.getBgpic());
        }
        // A null returned status still counts as a change, because an empty string never equals
        // null; an original "1" with a returned "1" skips the redraw.
        if (!StringUtils2.nullToEmpty(originalStatus).equals(checkLiveStatusBean.getFettle())) {
            if (position > -1) {
                // position indexes the adapter data, so the header count is added to get the view
                // position: item 3 with one header redraws position 4.
                fragment.followAdapter.notifyItemChanged(position + fragment.followAdapter.getHeaderLayoutCount(), "refresh_live_state");
            }
        }

        if (StringUtils2.isNotEmpty(checkLiveStatusBean.getMarry_id())) {
            new FetchMarryLiveSetTask(new MarryLiveCallback(this, checkLiveStatusBean), checkLiveStatusBean.getMarry_id()).executeTask();
            return;
        }

        fragment.openLiveRoom(liveListEntity, null, "", "");
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ToastUtils.showToast(netResult != null ? netResult.getMessage() : "网络异常，请检查网络");
        if (netResult != null) {
            if (netResult.getCode() == 4002) {
                if (position > -1) {
                    fragment.followAdapter.remove(position);
                }
            }
        }
    }
}
