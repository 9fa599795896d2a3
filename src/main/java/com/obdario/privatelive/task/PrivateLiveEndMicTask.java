/*
 * Asks the server to end the microphone session for a given room and user, and parses the reply
 * into a PrivateLiveEndMicResult. A failed response, a code other than 200 or empty data gives
 * null instead of a parsed object, while malformed JSON surfaces as the declared JSONException.
 * onPostExecute then clears the static running flag shared by every instance.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveEndMicResult;

import org.json.JSONException;

public class PrivateLiveEndMicTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveEndMicResult> {
    public static boolean running;

    private String roomId;
    private String userId;
    public PrivateLiveEndMicTask(AsyncTaskCallback<PrivateLiveEndMicResult> asyncTaskCallback, String roomId, String userId) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected PrivateLiveEndMicResult doInBackground(Void... params) throws JSONException {
        // roomId and userId are forwarded unchanged in that order; the constructor takes them
        // after the callback.
        HttpClient.ApiResponse response = ApiRequests.endPrivateLiveMic(roomId, userId);
        String json = (response.success && response.code == 200) ? response.data : null;

        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveEndMicResult.class);
    }

    @Override
    protected void onPostExecute(PrivateLiveEndMicResult result) {
        super.onPostExecute(result);
        // Static, so this reset affects every PrivateLiveEndMicTask, not only this instance.
        running = false;
    }
}
