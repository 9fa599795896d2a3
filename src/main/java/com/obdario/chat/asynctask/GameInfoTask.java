/*
 * Sends an agree-to-start request for a game with the user, target, game type, room, token and
 * extra values, and parses the reply into a GameInfoEntity; a failed request, a non-200 code or an
 * empty body gives null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取游戏信息的请求
 */

public class GameInfoTask extends BaseAsyncTask<String, Void, GameInfoEntity> {
    private String userId;
    private String targetId;
    private String gameType;
    private String roomId;
    private String token;
    private String extra;

    public GameInfoTask(String userId, String targetId, String gameType, String roomId, String token, String extra, AsyncTaskCallback<GameInfoEntity> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.gameType = gameType;
        this.roomId = roomId;
        this.token = token;
        this.extra = extra;
    }

    /**
     * The varargs parameters are ignored; every request value comes from the constructor fields.
     */
    @Override
    protected GameInfoEntity doInBackground(String... voids) throws JSONException {

        String gameInfoData = null;
        HttpClient.ApiResponse response = ApiRequests.agreeStart(userId, targetId, gameType, roomId, token, extra);
        if (response.success && response.code == 200) {
            gameInfoData = response.data;
        }

        if (StringUtils2.isEmpty(gameInfoData))
            return null;
        GameInfoEntity gameInfoResult = JsonParser.parse(gameInfoData, GameInfoEntity.class);
        // Both branches return the parse result unchanged, so a null parse also yields null.
        if (gameInfoResult == null) {
            return null;
        } else {
            return gameInfoResult;
        }
    }
}
