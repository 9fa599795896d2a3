/*
 * Loads one page of the rank list for userId and targetId. The constructor fixes page and
 * pageSize, and doInBackground, which runs with Void arguments, passes all four values to
 * ApiRequests.getCpRanklist and parses a successful 200 reply into a CpRankDataResult.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.cp.bean.result.CpRankDataResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 亲密榜
 */
public class CpRankDataTask extends CpBaseTask<Void, Integer, CpRankDataResult> {

    private String userId;
    private String targetId;
    /**
     * page and pageSize are sent unchanged, with no offset computed here; for example, page 2 with
     * pageSize 20 sends exactly 2 and 20.
     */
    private int page;
    private int pageSize;

    public CpRankDataTask(AsyncTaskCallback<CpRankDataResult> callback, String userId, String targetId, int page, int pageSize) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected CpRankDataResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCpRanklist(userId, targetId, page, pageSize);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, CpRankDataResult.class);
        }
        return null;
    }
}
