/*
 * Handles the exit-check result for the close popup, like the floating-view handler but with a
 * float option. An error shows the message as a toast and then takes the close path. Missing data
 * or a destroyed context also takes the close path. Otherwise a dialog built from the returned
 * data decides the outcome: the close-exit scheme closes, the close-float scheme floats the room
 * and dismisses, and action 1 closes.
 */
package com.obdario.audioroom.view;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.model.result.AudioRoomCheckExitResultBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;

class PopupExitCheckCallback implements AsyncTaskCallback<AudioRoomCheckExitResultBean> {
    final RoomClosePopup popup;

    PopupExitCheckCallback(RoomClosePopup popup) {
        this.popup = popup;
    }

    @Override
    public void doAfterAscTaskSuccess(AudioRoomCheckExitResultBean result) {
        if (DeviceHelper.isContextDestroyed(popup.context) || result.getData() == null) {
            popup.onCloseClick();
            return;
        }
        CommonUtils.createObdarioDialog(popup.context, result.getData(), false, new ResultCallback() {
            @Override
            public void callback(int actionId, Object object) {
                // String payloads are checked before the action id, so a matched scheme returns
                // early and action 1 is not also handled.
                if (object instanceof String) {
                    String url = (String) object;
                    if (url.startsWith("obdario://audio_room_close_exit")) {
                        popup.onCloseClick();
                        return;
                    } else if (url.startsWith("obdario://audio_room_close_float")) {
                        // listener stays null if setListener was never called; the popup is
                        // dismissed either way.
                        if (popup.listener != null) {
                            popup.listener.onFloat();
                        }
                        popup.dismissPopup();
                        return;
                    }
                }
                if (actionId == 1) {
                    popup.onCloseClick();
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
        popup.onCloseClick();
    }
}
