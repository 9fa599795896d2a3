/*
 * Fetches the not-accept user list for one user on a worker thread via
 * ApiRequests.getAudioRoomNotAcceptUserList. It returns the list parsed as PkNotAcceptListResult,
 * a type from the live entity package, or null on a failed call, a non-200 code or an empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PkNotAcceptListTask extends TagBeanAsyncTask<Void, Integer, PkNotAcceptListResult> {

    private String userId;

    public PkNotAcceptListTask(String userId, AsyncTaskCallback<PkNotAcceptListResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected PkNotAcceptListResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomNotAcceptUserList(userId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        // Failure comes out as a null result, not as an exception.
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, PkNotAcceptListResult.class);
    }
}
