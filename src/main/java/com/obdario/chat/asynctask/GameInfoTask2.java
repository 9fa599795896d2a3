/*
 * Checks a game send in the background and returns the parsed GameEntity, or null when the request
 * fails, is not HTTP 200 or has an empty body. Each of the three constructors fills a different
 * subset of the six request fields, and any field left unset is sent as null. The execute
 * arguments are ignored.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.GameEntity;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GameInfoTask2 extends TagBeanAsyncTask<String, Void, GameEntity> {

    private String gameId;
    private String userId;
    private String extraA;
    private String extraB;
    private String roomId;
    private String extraC;

    /**
     * Only gameId, userId and roomId are set, so extraA, extraB and extraC go out as null.
     */
    public GameInfoTask2(String gameId, String userId, String roomId, AsyncTaskCallback<GameEntity> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.gameId = gameId;
        this.userId = userId;
        this.roomId = roomId;
    }

    /**
     * The only constructor that sets every request field, including extraC.
     */
    public GameInfoTask2(String userId, String extraA, String gameId, String extraB, String roomId, String extraC, AsyncTaskCallback<GameEntity> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.extraA = userId;
        this.userId = extraA;
        this.gameId = gameId;
        this.extraB = extraB;
        this.roomId = roomId;
        this.extraC = extraC;
    }

    /**
     * Leaves gameId and extraC null.
     */
    public GameInfoTask2(String userId, String extraA, String extraB, String roomId, AsyncTaskCallback<GameEntity> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.extraA = userId;
        this.userId = extraA;
        this.extraB = extraB;
        this.roomId = roomId;
    }

    @Override
    protected GameEntity doInBackground(String... voids) throws JSONException {

        String content = null;
        // All six fields are passed on every call, whether set or null.
        ApiResponse response = ApiRequests.checkGameSend(gameId, userId, extraA, extraB, roomId, extraC);
        if (response.success && response.code == 200) content = response.data;
        GameEntity beanTemp = null;
        if (!StringUtils2.isEmpty(content)) {
            beanTemp = jsonParser.parse(content, GameEntity.class);
        }
        if (beanTemp == null) {
            return null;
        }

        return beanTemp;
    }

}
