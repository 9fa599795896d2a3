/*
 * Handles the call-invite response: it clears the dialog's calling flag, then dismisses the dialog
 * if its context is destroyed, or otherwise passes the response map to handleCallResult with true.
 */
package com.obdario.chat.view.dialog;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.callback.DataCallback;

import java.util.Map;

/**
 * 呼叫结果回调
 */
class CallInviteResultListener implements DataCallback {

    CallInviteDialog dialog;

    /**
     * 构造方法
     *
     * @param dialog 呼叫弹窗
     */
    CallInviteResultListener(CallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDataLoaded(int code, Map<String, Object> respMap) {
        // The flag is reset before the context check, so it is cleared on the dismiss path as
        // well.
        dialog.isCalling = false;
        // 检查上下文
        if(DeviceHelper.isContextDestroyed(dialog.context)){
            dialog.dismiss();
            return;
        }
        dialog.handleCallResult(respMap, true);
    }
}
