/*
 * Loads the game list for a chat room in the background from a user id, game key and room id. It
 * returns the parsed GameListBean, or null when the request fails, is not HTTP 200 or gives an
 * empty body.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * @Description: 聊天室游戏请求列表
 */

public class GameListTask extends BaseAsyncTask<String, Integer, GameListBean> {

    private String userId,gameKey,roomId;

    public GameListTask(AsyncTaskCallback<GameListBean> callback, String userId, String gameKey, String roomId){
        super(callback);
        this.userId = userId;
        this.gameKey = gameKey;
        this.roomId = roomId;
    }

    @Override
    protected GameListBean doInBackground(String... params) {
        String content = null;
        ApiResponse response = ApiRequests.getGameList(userId, gameKey, roomId);
        if (response.success && response.code == 200) content = response.data;
        if (StringUtils2.isNotEmpty(content)) {
            // A fresh GsonParser is made for each parse instead of using the inherited jsonParser
            // that the other BaseAsyncTask subclasses here use.
            return new GsonParser().parse(content, GameListBean.class);
        }
        return null;
    }
}
