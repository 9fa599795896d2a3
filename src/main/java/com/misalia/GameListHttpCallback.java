/*
 * Receives the game-list HTTP reply on the OkHttp thread and parses the same body twice, once as
 * SDKGameListRes and once as GameListRes. Both are posted to the main looper in a
 * GameListResultTask. A read or parse exception, or a network failure, instead calls onError(999,
 * ...) directly on the OkHttp thread.
 */
package com.misalia;

import android.os.Handler;
import android.os.Looper;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.interfaces.ICFGameListCallback;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.utils.CFL;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class GameListHttpCallback implements Callback {
    public final ICFGameListCallback callback;

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            String responseString = response.body().string();
            CFGameList.SDKGameListRes sdkGameListRes = LogUploader.gson.fromJson(responseString, CFGameList.SDKGameListRes.class);
            CFGameList.GameListRes gameListRes = LogUploader.gson.fromJson(responseString, CFGameList.GameListRes.class);
            new Handler(Looper.getMainLooper()).post(new GameListResultTask(this, gameListRes, sdkGameListRes));
        } catch (Exception e) {
            // Reached on a missing body, malformed JSON or any other exception above, skipping the
            // post. Only this path, not onFailure, also reports a get_game_list stats event with
            // code -1.
            e.printStackTrace();
            this.callback.onError(999, e.toString());
            String str = LogUploader.baseUrl;
            CFL.error("CFGame_CFGameService", "reqGameList 接口异常：" + e);
            CFGameSDK.ICFReportStatsEventCallback iCFReportStatsEventCallback = CFGameSDK.gCFReportStatsEventCallback;
            if (iCFReportStatsEventCallback != null) {
                iCFReportStatsEventCallback.onReportStatsEvent("get_game_list", -1, e.toString());
            }
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        String str = LogUploader.baseUrl;
        CFL.error("CFGame_CFGameService", "reqGameList error: " + iOException);
        this.callback.onError(999, iOException.toString());
    }

    public GameListHttpCallback(ICFGameListCallback iCFGameListCallbackParam) {
        this.callback = iCFGameListCallbackParam;
    }
}
