/*
 * Loads the PK prop list, a request that takes no arguments, and parses it into
 * AudioRoomOutsidePkPropListResult, returning null when the request fails, the status is not 200
 * or the body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkPropListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomOutsidePkPropListTask extends TagBeanAsyncTask<Void, Integer, AudioRoomOutsidePkPropListResult> {

    public AudioRoomOutsidePkPropListTask(AsyncTaskCallback<AudioRoomOutsidePkPropListResult> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected AudioRoomOutsidePkPropListResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getPkProps();
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, AudioRoomOutsidePkPropListResult.class);
    }
}
