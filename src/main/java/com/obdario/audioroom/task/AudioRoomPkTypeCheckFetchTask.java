/*
 * Runs ApiRequests.checkPkType for one string and parses the reply into an
 * AudioRoomPkTypeCheckResult, yielding null when the response is not a successful 200 or has an
 * empty body. A volatile static loading flag is shared across all instances; this class only
 * clears it, and does so before handing the result on.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.result.AudioRoomPkTypeCheckResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomPkTypeCheckFetchTask extends TagBeanAsyncTask<Void, Integer, AudioRoomPkTypeCheckResult> {
    private String firstArg;
    // Cleared when the request completes.
    public static volatile boolean loading = false;

    public AudioRoomPkTypeCheckFetchTask(String firstArg, AsyncTaskCallback<AudioRoomPkTypeCheckResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomPkTypeCheckResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkPkType(firstArg);
        String responseResult = null;
        // Both the success flag and status 200 must hold; either failing skips this assignment.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, AudioRoomPkTypeCheckResult.class);
    }

    @Override
    protected void onPostExecute(AudioRoomPkTypeCheckResult audioRoomRelationDetailsResult) {
        // Cleared before super.onPostExecute, unlike the tasks that reset their flag afterward, so
        // code the superclass runs already sees loading as false; volatile makes the write visible
        // to reads on other threads.
        loading = false;
        super.onPostExecute(audioRoomRelationDetailsResult);
    }
}
