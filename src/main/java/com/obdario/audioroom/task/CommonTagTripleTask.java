/*
 * Calls ApiRequests.refuseAudioRoomInvite with a user id, token and session id on a worker thread
 * and returns the reply parsed as CommonTagBean. It returns null on failure, a non-200 code or an
 * empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTripleTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String token;
    private String sessionId;

    /**
     * Sets all three fields; none are checked for null or empty before the request.
     */
    public CommonTagTripleTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String token, String sessionId) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.refuseAudioRoomInvite(userId, token, sessionId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        // An empty body is treated like a failed call and yields null.
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, CommonTagBean.class);
    }
}
