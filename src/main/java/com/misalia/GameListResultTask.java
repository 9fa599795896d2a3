/*
 * Runs on the main looper to deliver a parsed game-list reply. The SDK-side list goes to
 * GameSdkInternal.setGameList. The app-side list goes to the original ICFGameListCallback, reached
 * through the GameListHttpCallback that created this task. A successful reply also reports a
 * get_game_list stats event with its code; a failed one passes its code and msg to onError and to
 * the stats event.
 */
package com.misalia;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.utils.CFHttpUtil;
import com.misalia.gamelibrary.utils.CFL;

import java.util.ArrayList;
import java.util.List;

public final class GameListResultTask implements Runnable {
    public final CFGameList.SDKGameListRes sdkGameListRes;
    public final CFGameList.GameListRes gameListRes;
    public final GameListHttpCallback callback;

    @Override
    public final void run() {
        // The success branch is taken when either parsed response is null or the code passes
        // isHttpOk. Only a non-null GameListRes with a code that fails isHttpOk reaches onError.
        if (this.gameListRes == null || this.sdkGameListRes == null || CFHttpUtil.isHttpOk(this.gameListRes.code)) {
            String baseUrl = LogUploader.baseUrl;
            CFL.info("CFGame_CFGameService", "reqGameList request success");
            CFGameList.SDKGameListRes res = this.sdkGameListRes;
            // If either response, GameListRes.data or the SDK game_list is null, the SDK list is
            // reset to empty and onSuccess gets an empty list, with no stats event.
            if (this.gameListRes == null || res == null || this.gameListRes.data == null || res.data.game_list == null) {
                List<CFGameList.GameInfo> list = new ArrayList<>();
                GameSdkInternal.setGameList(new ArrayList());
                this.callback.callback.onSuccess(list);
            } else {
                GameSdkInternal.setGameList(this.sdkGameListRes.data.game_list);
                this.callback.callback.onSuccess(this.gameListRes.data.game_list);
                CFGameSDK.ICFReportStatsEventCallback iCFReportStatsEventCallback = CFGameSDK.gCFReportStatsEventCallback;
                if (iCFReportStatsEventCallback != null) {
                    iCFReportStatsEventCallback.onReportStatsEvent("get_game_list", this.gameListRes.code, "success");
                }
            }
        } else {
            String str2 = LogUploader.baseUrl;
            CFL.info("CFGame_CFGameService", "reqAccessToken 数据异常" + " code=" + this.gameListRes.code + ", msg=" + this.gameListRes.msg);
            this.callback.callback.onError(this.gameListRes.code, this.gameListRes.msg);
            CFGameSDK.ICFReportStatsEventCallback iCFReportStatsEventCallback2 = CFGameSDK.gCFReportStatsEventCallback;
            if (iCFReportStatsEventCallback2 != null) {
                iCFReportStatsEventCallback2.onReportStatsEvent("get_game_list", this.gameListRes.code, this.gameListRes.msg);
            }
        }
    }

    public GameListResultTask(GameListHttpCallback gameListHttpCallbackParam, CFGameList.GameListRes gameListResParam, CFGameList.SDKGameListRes sdkGameListResParam) {
        this.callback = gameListHttpCallbackParam;
        this.gameListRes = gameListResParam;
        this.sdkGameListRes = sdkGameListResParam;
    }
}
