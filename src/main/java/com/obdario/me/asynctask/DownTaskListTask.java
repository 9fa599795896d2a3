/*
 * Fetches a task list through the argument-free ApiRequests.registerTask and converts the reply
 * into a DownTaskListResult with the inherited jsonUtil. The callback gets null when the request
 * fails, when it returns a code other than 200, or when the body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.result.DownTaskListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DownTaskListTask extends TagBeanAsyncTask<Void, Integer, DownTaskListResult> {

    public DownTaskListTask(AsyncTaskCallback<DownTaskListResult> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected DownTaskListResult runInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.registerTask();
        if (response.success && response.code == 200)
            data = response.data;

        if (StringUtils2.isEmpty(data)) {
            return null;
        }

        return jsonUtil.fromJson(data, DownTaskListResult.class);
    }
}
