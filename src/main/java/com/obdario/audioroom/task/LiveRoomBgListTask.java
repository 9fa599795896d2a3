/*
 * Calls getAudioRoomBgList(firstArg) and parses a 200 reply into LiveRoomBgListResult, returning
 * null on a failed call, another status or an empty body. The static inProgress flag is shared by
 * all instances and is reset in onPostExecute once the superclass step is done.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.LiveRoomBgListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveRoomBgListTask extends TagBeanAsyncTask<Void, Integer, LiveRoomBgListResult> {

    private String firstArg;

    // Cleared once the request has finished.
    public static boolean inProgress;

    public LiveRoomBgListTask(String firstArg, AsyncTaskCallback<LiveRoomBgListResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected LiveRoomBgListResult doInBackground(Void... params) throws JSONException {
        LiveRoomBgListResult result = null;
        String resultStr = null;
        // firstArg is passed unchanged to the request.
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomBgList(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, LiveRoomBgListResult.class);
        return result;
    }

    @Override
    protected void onPostExecute(LiveRoomBgListResult result) {
        super.onPostExecute(result);
        // Reset after super.onPostExecute, for a null result as well.
        inProgress = false;
    }
}
