/*
 * Runnable that applies an access-token response. A code accepted by CFHttpUtil.isHttpOk passes
 * the token data, game list and channel config to GameSdkInternal and reports a get_token success
 * event. Any other code reports a login failure and a get_token event with the server's code and
 * message. Either event is sent only when CFGameSDK.gCFReportStatsEventCallback is non-null.
 */
package com.misalia;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.module.CFGetConfig;
import com.misalia.gamelibrary.module.CFGetToken;
import com.misalia.gamelibrary.utils.CFHttpUtil;
import com.misalia.gamelibrary.utils.CFL;

import java.util.List;

public final class TokenResponseTask implements Runnable {

    public final CFGetToken.GetTokenRes response;

    public TokenResponseTask(CFGetToken.GetTokenRes response) {
        this.response = response;
    }

    @Override
    public final void run() {
        final String TAG = "CFGame_CFGameService";
        String funName = LogUploader.baseUrl;
        CFL.info(TAG, "reqAccessToken 3");

        if (CFHttpUtil.isHttpOk(response.code)) {
            CFL.info(TAG, "reqAccessToken request success");

            CFL.info(TAG, "reqAccessToken 4");
            CFGetToken.AccessToken accessToken = response.data;
            // response.data is read here with no null check, so an OK code must come with data.
            GameSdkInternal.updateLoginInfo(accessToken.token, accessToken.left_time, accessToken.report_log, accessToken.report_desc, accessToken.report_creator);

            List<CFGameList.SDKGameInfo> gameList = response.data.game_list;
            // A null game_list or channel_ext only logs a warning; the login info is still updated
            // and the success event still sent.
            if (null != gameList) {
                GameSdkInternal.setGameList(gameList);
            } else {
                CFL.warn(TAG, "reqAccessToken bodyObj.data.game_list is null");
            }

            CFGetConfig.ConfigData ext = response.data.channel_ext;
            if (null != ext) {
                GameSdkInternal.setConfigData(ext);
            } else {
                CFL.warn(TAG, "reqAccessToken bodyObj.data.channel_ext is null");
            }

            if (null != CFGameSDK.gCFReportStatsEventCallback) {
                CFGameSDK.gCFReportStatsEventCallback.onReportStatsEvent("get_token", response.code, "success");
            }
        } else {
            CFL.error(TAG, "reqAccessToken 接口异常：code=" + response.code + ", msg=" + response.msg);

            // The server's code and msg are passed through unchanged, unlike TokenErrorTask, which
            // always uses -1.
            GameSdkInternal.notifyLoginFail(response.code, response.msg);
            if (null != CFGameSDK.gCFReportStatsEventCallback) {
                CFGameSDK.gCFReportStatsEventCallback.onReportStatsEvent("get_token", response.code, response.msg);
            }
        }
    }
}
