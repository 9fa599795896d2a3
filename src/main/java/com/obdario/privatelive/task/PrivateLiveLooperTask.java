/*
 * Performs one poll of the private live state for a room and user. Each run makes one
 * pollPrivateLive request, keeps its data only on success with code 200, and parses non-empty data
 * into a PrivateLiveLooperResult, returning null otherwise. It has no running flag and no
 * onPostExecute override.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;

import org.json.JSONException;

/**
 * 轮询接口
 */


public class PrivateLiveLooperTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveLooperResult> {
    private String roomId;
    private String userId;

    public PrivateLiveLooperTask(AsyncTaskCallback<PrivateLiveLooperResult> asyncTaskCallback, String roomId, String userId) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected PrivateLiveLooperResult doInBackground(Void... params) throws JSONException {
        // Each execution makes exactly one request.
        HttpClient.ApiResponse response = ApiRequests.pollPrivateLive(roomId, userId);
        String json = (response.success && response.code == 200) ? response.data : null;

        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveLooperResult.class);
    }
}
