/*
 * Calls ApiRequests.getAudioRoomPkHistory with three strings and parses the body into a
 * PkRecordResult. It keeps no shared flag, and a null result covers both a rejected response and
 * an empty body.
 */
package com.obdario.audioroom.task;

import com.obdario.live.entity.PkRecordResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PkRecordFetchTask extends TagBeanAsyncTask<Void, Integer, PkRecordResult> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The callback comes first; the three strings go to the request in the order given.
     */
    public PkRecordFetchTask(AsyncTaskCallback<PkRecordResult> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected PkRecordResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomPkHistory(firstArg, secondArg, thirdArg);
        String responseResult = null;
        // Both conditions must hold; otherwise responseResult stays null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // A null result here cannot be told apart from a failed request.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, PkRecordResult.class);
    }
}
