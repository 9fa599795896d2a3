/*
 * Sends the four constructor strings to livePkSoundAction off the calling thread and parses the
 * body into an AudioMenuPkResult. It returns null when the request fails, the status is not 200 or
 * the body is empty. The callback is handed to TagBeanAsyncTask.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class AudioMenuPkTask extends TagBeanAsyncTask<Void, Integer, AudioMenuPkResult> {
    /**
     * The four values are passed to the request in declaration order: pkParam1 first, pkParam4
     * last.
     */
    private String pkParam1;
    private String pkParam2;
    private String pkParam3;
    private String pkParam4;

    public AudioMenuPkTask(AsyncTaskCallback<AudioMenuPkResult> callback,
                           String pkParam1,
                           String pkParam2,
                           String pkParam3,
                           String pkParam4) {
        super(callback);
        this.pkParam1 = pkParam1;
        this.pkParam2 = pkParam2;
        this.pkParam3 = pkParam3;
        this.pkParam4 = pkParam4;
    }

    @Override
    protected AudioMenuPkResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.livePkSoundAction(pkParam1, pkParam2, pkParam3, pkParam4);
        // Failed or non-200 responses become null here, so the isEmpty check covers both failure
        // and an empty body.
        String dataStr = response.success && response.statusCode == 200 ? response.data : null;
        return StringUtils2.isEmpty(dataStr)
                ? null : JsonUtils.fromJson(dataStr, AudioMenuPkResult.class);
    }
}
