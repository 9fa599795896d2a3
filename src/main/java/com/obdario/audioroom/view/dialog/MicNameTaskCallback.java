/*
 * Handles the result of the mic-name request for its dialog: success shows the returned text,
 * notifies the dialog's listener and closes the dialog, while failure only shows the error
 * message.
 */
package com.obdario.audioroom.view.dialog;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;

class MicNameTaskCallback implements AsyncTaskCallback<CommonTagBean> {
    final LiveAudioRoomMicNameDialog dialog;

    MicNameTaskCallback(LiveAudioRoomMicNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
        ToastUtils.show(commonTagBean.getContent());
        if (dialog.listener != null) {
            // Code 0 with no payload tells the listener the name was saved.
            dialog.listener.callback(0, null);
        }
        dialog.dismiss();
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        // The dialog stays open on failure, so the user can try again.
        ToastUtils.show(netResult.getMessage());
    }
}
