/*
 * Handles the result of the exit check for the floating room view. On error it shows the server
 * message as a toast and exits. On success it exits at once if the view's context is destroyed or
 * the result carries no data. Otherwise it shows a dialog built from the returned data, and exits
 * when the dialog reports action 1 or a string starting with the close-exit scheme.
 */
package com.obdario.audioroom.view;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.model.result.AudioRoomCheckExitResultBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;

class FloatingExitCheckCallback implements AsyncTaskCallback<AudioRoomCheckExitResultBean> {
    final FloatingLiveAudioRoomView view;

    FloatingExitCheckCallback(FloatingLiveAudioRoomView view) {
        this.view = view;
    }

    @Override
    public void doAfterAscTaskSuccess(AudioRoomCheckExitResultBean result) {
        // The context check comes first, so no dialog is built for a destroyed screen.
        if (DeviceHelper.isContextDestroyed(view.getContext()) || result.getData() == null) {
            view.exitRoom();
            return;
        }
        CommonUtils.createObdarioDialog(view.getContext(), result.getData(), false, new ResultCallback() {
            @Override
            public void callback(int actionId, Object object) {
                if (object instanceof String && ((String) object).startsWith("obdario://audio_room_close_exit")) {
                    view.exitRoom();
                } else if (actionId == 1) {
                    view.exitRoom();
                }
            }

            @Override
            public void callback(int i, Object o, Object o2, Object o3) {
            }
        });
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ToastUtils.show(netResult.getMessage());
        view.exitRoom();
    }
}
