/*
 * Handles the push SDK's result broadcast. After a successful register, it at once asks the SDK to
 * suspend push. For all other results it only logs, and most of that logging, along with the
 * suspension check, runs only when AppSetting.ThisAppRunOnDebug is set. Broadcasts with any other
 * action are ignored.
 */
package com.obdario.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixintui.pushsdk.PushSdkApi;
import com.obdario.control.init.AppSetting;
import com.obdario.control.tools.AppLogs;

/**
 * 推送返回消息的 【广播接收器】
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.ixintui.action.RESULT".equals(action)) { // "com.ixintui.action.RESULT" 响应结果
            String ideaName = intent.getStringExtra("com.ixintui.COMMAND");
            // A missing code extra defaults to 0, so an intent without it is treated as a success.
            int Code = intent.getIntExtra("com.ixintui.CODE"  , 0); // 响应状态
            if (Code == 0) { // 0 为成功
                AppLogs.PrintLog(TAG , "command is: " + ideaName +" result OK");
                // A successful registration is chained straight into a suspend request. If a later
                // result arrives for suspend_push, it is handled by the next branch.
                if ("register".equals(ideaName)) {
                    PushSdkApi.suspendPush(context);
                } else if ( "suspend_push".equals(ideaName)) { // 检测推送是否停用
                    if(AppSetting.ThisAppRunOnDebug) {
                        PushSdkApi.isSuspended(context);
                    }
                }

                if(AppSetting.ThisAppRunOnDebug) {
                    // 当result code 为0时，此extra可能为null
                    String extra = intent.getStringExtra("com.ixintui.ADDITION"); // 一些辅助字段
                    if (null != extra) {
                        AppLogs.PrintLog(TAG, "result extra: " + extra);
                    }
                }
            } else {
                // Failures are silent unless the debug flag is on, and then the command name and
                // the error extra are logged together.
                if(AppSetting.ThisAppRunOnDebug) {
                    String errorInfo = intent.getStringExtra("com.ixintui.ERROR");
                    AppLogs.PrintLog(TAG, "command is: " + ideaName + " result error: " + errorInfo);
                }
            }
        }
    }
}
