/*
 * Calls rankContribution(firstArg) and parses a 200 reply into LiveAudioRoomRankTabResult; a
 * failed call, another status or an empty body gives null. Because inProgress is static, one value
 * spans every instance, and onPostExecute resets it only after super.onPostExecute has run.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.LiveAudioRoomRankTabResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveAudioRoomRankTabTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomRankTabResult> {

    private String firstArg;

    // Cleared once the request has finished.
    public static boolean inProgress;

    public LiveAudioRoomRankTabTask(String firstArg, AsyncTaskCallback<LiveAudioRoomRankTabResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected LiveAudioRoomRankTabResult doInBackground(Void... params) throws JSONException {
        LiveAudioRoomRankTabResult result = null;
        String resultStr = null;
        // firstArg is forwarded unchanged, with no null or empty check.
        HttpClient.ApiResponse response = ApiRequests.rankContribution(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, LiveAudioRoomRankTabResult.class);
        return result;
    }

    @Override
    protected void onPostExecute(LiveAudioRoomRankTabResult result) {
        super.onPostExecute(result);
        // Reset whether or not parsing produced a result.
        inProgress = false;
    }
}
