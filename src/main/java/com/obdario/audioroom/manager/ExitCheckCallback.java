/*
 * Handles the exit check made while leaving a room. With a live context and non-null data, a
 * dialog is shown and RefreshCallback decides; otherwise leaveRoom runs at once with the stored
 * room id and callback.
 */
package com.obdario.audioroom.manager;

import android.content.Context;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.model.result.AudioRoomCheckExitResultBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;

class ExitCheckCallback implements AsyncTaskCallback<AudioRoomCheckExitResultBean> {
    final LiveAudioRoomController owner;
    final Context context;
    final String roomId;
    /**
     * Passed unchanged to leaveRoom, whether called here or from RefreshCallback.
     */
    final ResultCallback callback;

    ExitCheckCallback(LiveAudioRoomController owner, Context context, String roomId, ResultCallback callback) {
        this.owner = owner;
        this.context = context;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void doAfterAscTaskSuccess(AudioRoomCheckExitResultBean result) {
        if (!DeviceHelper.isContextDestroyed(context) && result.getData() != null) {
            CommonUtils.createObdarioDialog(context, result.getData(), false, new RefreshCallback(this));
        } else {
            owner.leaveRoom(roomId, callback);
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ToastUtils.show(netResult.getMessage());
    }
}
