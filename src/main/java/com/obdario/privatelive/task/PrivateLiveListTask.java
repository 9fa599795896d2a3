/*
 * Fetches the private live list for a room, user, session and type in the background and parses it
 * into a PrivateLiveListResult. The response data is used only when the request succeeded with
 * code 200 and is non-empty; in every other case the task returns null. The class has no running
 * flag and relies on the parent for onPostExecute.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveListResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;

import org.json.JSONException;

public class PrivateLiveListTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveListResult> {

    private String roomId;
    private String userId;
    private String sessionId;
    private String type;


    /**
     * The four ids come before the callback, and all four are forwarded to getPrivateLiveList in
     * this same order.
     */
    public PrivateLiveListTask(String roomId, String userId, String sessionId, String type, AsyncTaskCallback<PrivateLiveListResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.type = type;
    }

    @Override
    protected PrivateLiveListResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getPrivateLiveList(roomId, userId, sessionId, type);
        String json = (response.success && response.code == 200) ? response.data : null;
        // A null result stands for both a failed request and an empty body; callers cannot tell
        // them apart from the value alone.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveListResult.class);
    }
}
