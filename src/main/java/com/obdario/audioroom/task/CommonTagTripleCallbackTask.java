/*
 * Calls ApiRequests.restartAudioRoomInvitePk with a user id, token and session id on a worker
 * thread and returns the reply parsed as CommonTagBean. It returns null on a failed call, a
 * non-200 code or an empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTripleCallbackTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String token;
    private String sessionId;

    public CommonTagTripleCallbackTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String token, String sessionId) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // The three fields go to the request in the order they were given to the constructor.
        HttpClient.ApiResponse response = ApiRequests.restartAudioRoomInvitePk(userId, token, sessionId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, CommonTagBean.class);
    }
}
