/*
 * Calls stopRandomPk and parses the body into a StartRandomPkResult. The result is null when the
 * request fails, the status is not 200 or the body is empty.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class RandomPkStartTask extends TagBeanAsyncTask<Void, Integer, StartRandomPkResult> {

    public RandomPkStartTask(AsyncTaskCallback<StartRandomPkResult> callback) {
        super(callback);
    }

    @Override
    protected StartRandomPkResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.stopRandomPk();
        String dataStr = response.success && response.statusCode == 200 ? response.data : null;
        return StringUtils2.isEmpty(dataStr)
                ? null : JsonUtils.fromJson(dataStr, StartRandomPkResult.class);
    }
}
