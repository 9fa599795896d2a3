/*
 * Loads index data for a user and target pair through ApiRequests.getHehunIndex and turns a
 * successful reply into a FitDegreeIndexResult for the callback. Both ids come from the
 * constructor and are passed on without checks. A failed request, a code other than 200, or an
 * empty body gives null.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 契合度首页
 */
public class FitDegreeIndexTask extends BaseAsyncTask<String, String, FitDegreeIndexResult> {

    private String userId;
    private String targetId;

    public FitDegreeIndexTask(AsyncTaskCallback<FitDegreeIndexResult> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected FitDegreeIndexResult runInBackground(String... strings) throws JSONException {

        String json = null;
        ApiResponse response = ApiRequests.getHehunIndex(userId, targetId);
        if (response.success && response.code == 200)
            json = response.data;

        if (StringUtils2.isNotEmpty(json)) {
            FitDegreeIndexResult result = jsonUtil.fromJson(json, FitDegreeIndexResult.class);
            return result;
        }
        return null;
    }
}
