/*
 * Sends only a user id to the one-argument ApiRequests.doHehun overload and parses a successful
 * reply into a FitDegreeMeasureResult for the callback. A reply that is unsuccessful, not 200, or
 * empty yields null.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 匹配度测量
 */
public class FitDegreeMeasureSimpleTask extends BaseAsyncTask<String, String, FitDegreeMeasureResult> {

    private String userId;

    public FitDegreeMeasureSimpleTask(AsyncTaskCallback<FitDegreeMeasureResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected FitDegreeMeasureResult runInBackground(String... strings) throws JSONException {

        String json = null;
        ApiResponse response = ApiRequests.doHehun(userId);
        if (response.success && response.code == 200)
            json = response.data;

        if (StringUtils2.isNotEmpty(json)) {
            FitDegreeMeasureResult result = jsonUtil.fromJson(json, FitDegreeMeasureResult.class);
            return result;
        }
        return null;
    }
}
