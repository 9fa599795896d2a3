/*
 * Asks the server to start a random PK for the room given at construction and parses the reply
 * into a StartRandomPkResult for the TagBeanAsyncTask superclass's callback. The execute arguments
 * are not used.
 */
package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class StartRandomPkTask extends TagBeanAsyncTask<Void, Integer, StartRandomPkResult> {
    private String roomId;

    public StartRandomPkTask(String roomId, AsyncTaskCallback<StartRandomPkResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected StartRandomPkResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.startRandomPk(this.roomId);
        String json = null;
        if (response.success && response.statusCode == 200) {
            json = response.body;
        }
        // An unsuccessful, non-200 or empty reply gives a null result.
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        return jsonParser.fromJson(json, StartRandomPkResult.class);
    }
}
