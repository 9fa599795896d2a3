/*
 * Ends a private live session for a room and user by calling the server and parsing its data into
 * a PrivateLiveEndResult. Only a successful response with code 200 and non-empty data is parsed;
 * anything else yields null for the callback path. After the parent's onPostExecute has run, the
 * class-wide running flag is reset to false.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveEndResult;

import org.json.JSONException;

public class PrivateLiveEndTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveEndResult> {
    public static boolean running;

    private String roomId;
    private String userId;
    public PrivateLiveEndTask(AsyncTaskCallback<PrivateLiveEndResult> asyncTaskCallback, String roomId, String userId) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected PrivateLiveEndResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.endPrivateLive(roomId, userId);
        String json = (response.success && response.code == 200) ? response.data : null;
        // StringUtils2.isEmpty treats null as empty here, since a failed request leaves json null
        // and must return null rather than reach the parser.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveEndResult.class);
    }

    @Override
    protected void onPostExecute(PrivateLiveEndResult result) {
        super.onPostExecute(result);
        // Reset after the parent's handling, so code reacting to the result still sees the earlier
        // value of the flag.
        running = false;
    }
}
