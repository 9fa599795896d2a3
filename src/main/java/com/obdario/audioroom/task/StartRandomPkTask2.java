/*
 * Calls ApiRequests.startRandomPk2 for one room and parses the reply into a StartRandomPkResult. A
 * failed or non-200 response, or an empty body, yields null.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class StartRandomPkTask2 extends TagBeanAsyncTask<Void, Integer, StartRandomPkResult> {
    private String roomId;

    public StartRandomPkTask2( String roomId,  AsyncTaskCallback<StartRandomPkResult> callback) {
        super(callback);
        this.roomId = roomId;

    }

    @Override
    protected StartRandomPkResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.startRandomPk2(roomId);
        // Both success and a 200 status are required; a successful response with another status is
        // still treated as a failure.
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, StartRandomPkResult.class);
    }
}
