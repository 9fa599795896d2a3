/*
 * Fetches one user's data from ApiRequests.ringMine on a background thread. A successful 200 reply
 * with a non-empty body is parsed into a MineDataBean and returned as the task result.
 */
package com.obdario.ring.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ring.entity.MineDataBean;

import org.json.JSONException;

public class MineInfoTask extends BaseAsyncTask<Void, Integer, MineDataBean> {

    private String userId;

    public MineInfoTask(AsyncTaskCallback<MineDataBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MineDataBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.ringMine(userId);
        // A failed call, a non-200 status or an empty body all end in null, so the result handler
        // must accept null.
        if (apiResponse.success && apiResponse.statusCode == 200 && StringUtils2.isNotEmpty(apiResponse.content)) {
            return JsonUtils.fromJson(apiResponse.content, MineDataBean.class);
        }

        return null;
    }

}
