/*
 * Calls ApiRequests.inviteAudioRoomCompere on a worker thread and returns the reply parsed as
 * CommonTagBean, or null on a failed call, a non-200 code or an empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTripleStringTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String token;
    private String sessionId;

    /**
     * Sets only userId; token and sessionId stay null and are sent as null.
     */
    public CommonTagTripleStringTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    /**
     * Sets only token and sessionId; userId stays null when the request is made.
     */
    public CommonTagTripleStringTask(String token, String sessionId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.token = token;
        this.sessionId = sessionId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // Always passes all three fields, whichever constructor filled them.
        HttpClient.ApiResponse response = ApiRequests.inviteAudioRoomCompere(userId, token, sessionId);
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
