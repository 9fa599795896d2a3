/*
 * Calls ApiRequests.openHehunBest for one user and parses a successful reply into a
 * FitDegreeOpenBestResult. Before returning it, the task stores the result through the inherited
 * cacheHelper. A failed, non-200 or empty reply returns null and caches nothing.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.FitDegreeOpenBestResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 契合度开启最佳测量
 */
public class FitDegreeOpenBestTask extends BaseAsyncTask<String, Integer, FitDegreeOpenBestResult> {

    private String userId;

    public FitDegreeOpenBestTask(AsyncTaskCallback<FitDegreeOpenBestResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected FitDegreeOpenBestResult runInBackground(String... strings) throws JSONException {

        String json = null;

        ApiResponse response = ApiRequests.openHehunBest(userId);
        if (response.success && response.code == 200)
            json = response.data;

        if (StringUtils2.isNotEmpty(json)) {
            FitDegreeOpenBestResult result = jsonUtil.fromJson(json, FitDegreeOpenBestResult.class);
            // Only a non-null parsed result goes to cacheHelper. A body that parses to null is
            // still returned, but it leaves the cache untouched.
            if (result != null) {
                cacheHelper.put(result);
            }
            return result;
        }
        return null;
    }
}
