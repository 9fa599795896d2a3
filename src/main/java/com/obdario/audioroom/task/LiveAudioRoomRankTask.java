/*
 * Runs one request with three strings and returns the parsed bean only when the call succeeded
 * with status 200 and a non-empty body; otherwise it returns null. It keeps no static flag and
 * does not override onPostExecute, so the result goes to the superclass unchanged.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.LiveAudioRoomRankResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Fetches a room rank list through ApiRequests.getContributionRanklist with three string arguments
 * and parses it into LiveAudioRoomRankResult.
 */
public class LiveAudioRoomRankTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomRankResult> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public LiveAudioRoomRankTask(String firstArg, String secondArg, String thirdArg, AsyncTaskCallback<LiveAudioRoomRankResult> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected LiveAudioRoomRankResult doInBackground(Void... params) throws JSONException {
        LiveAudioRoomRankResult result = null;
        String resultStr = null;
        // The three strings are forwarded in constructor order with no checks.
        HttpClient.ApiResponse response = ApiRequests.getContributionRanklist(firstArg, secondArg, thirdArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        // Returning early keeps JsonParser away from a body that isEmpty rejects.
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, LiveAudioRoomRankResult.class);
        return result;
    }
}
