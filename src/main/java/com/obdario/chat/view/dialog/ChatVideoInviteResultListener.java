/*
 * Handles the video-invite response for ChatVideoInviteInitiateDialog: it clears callInProgress,
 * dismisses the dialog if its context is destroyed, and otherwise passes the response map to
 * handleInviteResult.
 */
package com.obdario.chat.view.dialog;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.callback.DataCallback;

import java.util.Map;

/**
 * 呼叫结果回调
 */
class ChatVideoInviteResultListener implements DataCallback {

    ChatVideoInviteInitiateDialog dialog;

    /**
     * 构造方法
     *
     * @param dialog 视频邀请弹窗
     */
    ChatVideoInviteResultListener(ChatVideoInviteInitiateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDataLoaded(int code, Map<String, Object> respMap) {
        // This is cleared before the context check, so it is reset even when the dialog is
        // dismissed below.
        dialog.callInProgress = false;
        // 检查上下文
        if(DeviceHelper.isContextDestroyed(dialog.context)){
            dialog.dismiss();
            return;
        }
        dialog.handleInviteResult(respMap);
    }
}
