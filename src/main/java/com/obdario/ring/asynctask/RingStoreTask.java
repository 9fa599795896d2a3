/*
 * Loads the ring store for one user from ApiRequests.getRingMall on a background thread. A
 * successful 200 reply with a non-empty body is parsed into a RingStoreDataBean and returned as
 * the task result.
 */
package com.obdario.ring.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ring.entity.RingStoreDataBean;

import org.json.JSONException;

public class RingStoreTask extends BaseAsyncTask<Void, Integer, RingStoreDataBean> {

    private String userId;

    public RingStoreTask(AsyncTaskCallback<RingStoreDataBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected RingStoreDataBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getRingMall(userId);
        // A failed call, a non-200 status or an empty body all skip parsing and end in null, which
        // the result handler must accept.
        if (apiResponse.success && apiResponse.statusCode == 200 && StringUtils2.isNotEmpty(apiResponse.content)) {
            return JsonUtils.fromJson(apiResponse.content, RingStoreDataBean.class);
        }

        return null;
    }

}
