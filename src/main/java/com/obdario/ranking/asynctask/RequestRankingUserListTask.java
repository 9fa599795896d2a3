/*
 * Runs one ranking-list request off the main thread with positional arguments (type, offset,
 * limit). The task's result is the parsed JSON body, or null when the request fails, the status
 * isn't 200, the body is null or it doesn't parse.
 */
package com.obdario.ranking.asynctask;

import com.obdario.common.asynctask.SimpleAsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRankingUserListTask extends SimpleAsyncTask<String, Void, JSONObject> {
    public RequestRankingUserListTask() {

    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // params must hold at least three entries. With fewer, this line throws
        // ArrayIndexOutOfBoundsException before any request is made.
        AppLogs.PrintLog("RequestRankingUserListTask", "type = "+ params[0] + " offset = " +params[1] + " limit = " + params[2]);
        JSONObject object = null;
        HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.requestRankList(params[0],params[1],params[2]);
        if (callBackInfo.RequestStatus && callBackInfo.ServerStatusCode == 200 && callBackInfo.ServerCallBackInfo != null) {
            try {
                object = new JSONObject(callBackInfo.ServerCallBackInfo);
            } catch (JSONException e) {

            }
        }
        return object;
    }
}
