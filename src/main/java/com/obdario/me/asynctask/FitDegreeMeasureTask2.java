/*
 * Requests the fit-degree result for the user id fixed at construction and parses the body with
 * the inherited parser into a FitDegreeMeasureResult, or returns null when nothing usable came
 * back.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class FitDegreeMeasureTask2 extends BaseAsyncTask<String, String, FitDegreeMeasureResult> {

    private String userId;

    public FitDegreeMeasureTask2(AsyncTaskCallback<FitDegreeMeasureResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected FitDegreeMeasureResult doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getHehunResult(userId);
        // Only a successful response with code 200 counts; any other outcome becomes null and is
        // handled like an empty body.
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isNotEmpty(data)) {
            return parser.parse(data, FitDegreeMeasureResult.class);
        }
        return null;
    }
}
