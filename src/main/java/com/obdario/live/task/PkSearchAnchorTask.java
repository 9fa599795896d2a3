/*
 * Searches PK anchors by an anchor id fixed at construction, on a background thread, and turns a
 * successful reply into a PkSearchAnchorResult for the callback held by TagBeanAsyncTask.
 */
package com.obdario.live.task;

import com.rensavio.android.sdk.util.StringChecker;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class PkSearchAnchorTask extends TagBeanAsyncTask<Void, Integer, PkSearchAnchorResult> {

    private String anchorId;

    public PkSearchAnchorTask(AsyncTaskCallback<PkSearchAnchorResult> iAsyncTaskCallBackModel, String anchorId) {
        super(iAsyncTaskCallBackModel);
        this.anchorId = anchorId;
    }

    @Override
    protected PkSearchAnchorResult doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.searchPkList(anchorId);
        // Only a successful reply with code 200 supplies text; otherwise resultStr stays null.
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }
        // Empty or null text yields null, so the callback must accept null whenever the search
        // request fails.
        return StringChecker.isEmpty(resultStr) ? null : JsonUtils.fromJson(resultStr, PkSearchAnchorResult.class);
    }
}
