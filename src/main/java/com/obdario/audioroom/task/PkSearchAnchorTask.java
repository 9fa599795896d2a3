/*
 * Runs one request and yields the parsed bean only when the call succeeded with status 200 and the
 * body is non-empty; every other outcome gives null. The callback comes first in the constructor,
 * and firstArg is stored unchanged.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Searches PK anchors with firstArg through ApiRequests.searchAudioRoomPkList and parses the reply
 * into PkSearchAnchorResult.
 */
public class PkSearchAnchorTask extends TagBeanAsyncTask<Void, Integer, PkSearchAnchorResult> {

    private String firstArg;

    public PkSearchAnchorTask(AsyncTaskCallback<PkSearchAnchorResult> callback, String firstArg) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected PkSearchAnchorResult doInBackground(Void... params) throws JSONException {
        PkSearchAnchorResult result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.searchAudioRoomPkList(firstArg);
        // A success flag without status 200, or status 200 without the flag, both leave resultStr
        // null.
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, PkSearchAnchorResult.class);
        return result;
    }
}
