/*
 * Fetches the rank list tabs for a user. doInBackground calls ApiRequests.getCpRanklistTab with
 * the userId set at construction and parses a successful 200 body into a CpRankTypeResult,
 * returning null when the request fails or the body is empty.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 亲密榜
 */
public class CpRankTypeTask extends CpBaseTask<Void, Integer, CpRankTypeResult> {

    private String userId;

    public CpRankTypeTask(AsyncTaskCallback<CpRankTypeResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CpRankTypeResult doInBackground(Void... voids) throws JSONException {
        // Unlike CpRankDataTask, no paging values are involved; the tabs come from this single
        // request.
        HttpClient.ApiResponse response = ApiRequests.getCpRanklistTab(userId);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, CpRankTypeResult.class);
        }
        return null;
    }
}
