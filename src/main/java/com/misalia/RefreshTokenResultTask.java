package com.misalia;

import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.module.CFRefreshToken;
import com.misalia.gamelibrary.utils.CFHttpUtil;
import com.misalia.gamelibrary.utils.CFL;

/**
 * Applies a refresh_token reply on the main thread: a new token is stored, any other code is
 * reported as a login failure.
 */
public final class RefreshTokenResultTask implements Runnable {
    public final CFRefreshToken.RefreshTokenRes response;

    public RefreshTokenResultTask(CFRefreshToken.RefreshTokenRes response) {
        this.response = response;
    }

    @Override
    public final void run() {
        if (response != null && CFHttpUtil.isHttpOk(response.code) && response.data != null) {
            GameSdkInternal.updateLoginInfo(response.data.token, response.data.left_time, response.data.report_log, response.data.report_desc, response.data.report_creator);
        } else {
            int code = response == null ? -1 : response.code;
            String msg = response == null ? "empty response" : response.msg;
            CFL.error("CFGame_CFGameService", "refreshAccessToken failed: code=" + code + ", msg=" + msg);
            GameSdkInternal.notifyLoginFail(code, msg);
        }
    }
}
