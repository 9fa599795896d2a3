/*
 * Calls ApiRequests.stopRandomPk(firstArg) and parses a 200 reply into StartRandomPkResult, or
 * returns null for a failed call, another status or an empty body. There are two constructors: one
 * takes only the callback, and the other also stores firstArg.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class StartRandomPkTask extends TagBeanAsyncTask<Void, Integer, StartRandomPkResult> {

    private String firstArg;

    /**
     * With this constructor firstArg stays null and is passed to stopRandomPk as null.
     */
    public StartRandomPkTask(AsyncTaskCallback<StartRandomPkResult> callback) {
        super(callback);
    }

    @Override
    protected StartRandomPkResult doInBackground(Void... params) throws JSONException {
        StartRandomPkResult result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.stopRandomPk(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, StartRandomPkResult.class);
        return result;
    }

    /**
     * Stores firstArg, which doInBackground passes unchanged to stopRandomPk.
     */
    public StartRandomPkTask(String firstArg, AsyncTaskCallback<StartRandomPkResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }
}
