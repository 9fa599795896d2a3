/*
 * Enters a private live room for a user: it requests the enter endpoint in the background, keeps
 * the body only when the response succeeded with code 200, and parses it into a
 * PrivateLiveEnterResult or returns null. The static running flag, common to all instances, is
 * cleared once the result has gone through the parent's onPostExecute.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveEnterResult;

import org.json.JSONException;

public class PrivateLiveEnterTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveEnterResult> {
    public static boolean running;
    private String roomId;
    private String userId;


    /**
     * Unlike most tasks in this package, the ids come first and the callback last, so argument
     * order must be kept when calling.
     */
    public PrivateLiveEnterTask(String roomId, String userId, AsyncTaskCallback<PrivateLiveEnterResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected PrivateLiveEnterResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.enterPrivateLive(roomId, userId);
        String json = (response.success && response.code == 200) ? response.data : null;

        // Empty data is treated like a failed request and produces null, not an empty result
        // object.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveEnterResult.class);
    }

    @Override
    protected void onPostExecute(PrivateLiveEnterResult result) {
        super.onPostExecute(result);
        running = false;
    }
}
