/*
 * Handles the exit check made while closing the room. If the activity is still alive and the
 * result carries data, a dialog is shown and CloseUrlCallback acts on the choice; otherwise the
 * room is closed directly.
 */
package com.obdario.audioroom.manager;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.audioroom.model.result.AudioRoomCheckExitResultBean;
import com.obdario.common.util.CommonUtils;

class CloseExitCallback implements AsyncTaskCallback<AudioRoomCheckExitResultBean> {
    final LiveAudioRoomController owner;
    final RoomFloatListener listener;

    CloseExitCallback(LiveAudioRoomController owner, RoomFloatListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void doAfterAscTaskSuccess(AudioRoomCheckExitResultBean result) {
        if (!DeviceHelper.isContextDestroyed(owner.livePlayActivity) && result.getData() != null) {
            CommonUtils.createObdarioDialog(owner.livePlayActivity, result.getData(), false, new CloseUrlCallback(this));
        } else {
            owner.closeRoom(listener);
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ToastUtils.show(netResult.getMessage());
        owner.closeRoom(listener);
    }
}
