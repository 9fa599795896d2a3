/*
 * Requests myRoomRandom for a user in the background and parses the body into a
 * RandomChatRoomBean. The result is null when the call fails, the code is not 200 or the body is
 * empty.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chatroom.entity.bean.RandomChatRoomBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class RandomChatRoomTask extends BaseAsyncTask<Void, Integer, RandomChatRoomBean> {
    private String userId;

    public RandomChatRoomTask(AsyncTaskCallback<RandomChatRoomBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected RandomChatRoomBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.myRoomRandom(userId);
        String result = null;
        // Both the success flag and code 200 are needed before the body is kept.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // jsonUtils is inherited from BaseAsyncTask.
        return jsonUtils.fromJson(result, RandomChatRoomBean.class);

    }

}
