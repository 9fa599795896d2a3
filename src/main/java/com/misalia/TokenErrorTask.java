/*
 * Runnable for a failed access-token request. It logs the exception and reports a login failure
 * with code -1. When a stats callback is registered, it also reports a get_token event with -1 and
 * the exception text.
 */
package com.misalia;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.utils.CFL;

public final class TokenErrorTask implements Runnable {

    public final Exception exception;

    public TokenErrorTask(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        String TAG = "CFGame_CFGameService";
        String funName = LogUploader.baseUrl;
        CFL.error(TAG, "reqAccessToken 接口异常："+exception);
        GameSdkInternal.notifyLoginFail(-1, "network err!");
        if (null != CFGameSDK.gCFReportStatsEventCallback) {
            CFGameSDK.gCFReportStatsEventCallback.onReportStatsEvent("get_token", -1, exception.toString());
        }
    }
}
