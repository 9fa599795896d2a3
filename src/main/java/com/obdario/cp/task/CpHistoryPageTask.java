/*
 * Fetches one page of a user's invite list, filtered by a keyword, through getCpInviteList. It
 * returns the same CpHistoryListResult type as CpHistoryListTask and is built the same way; only
 * the request differs. Every input is fixed at construction, and the arguments passed to execute
 * are ignored.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpHistoryListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 申请列表
 */
public class CpHistoryPageTask extends CpBaseTask<String, String, CpHistoryListResult> {

    private String userId;


    private String keyword;
    /**
     * The page number is kept as a string and passed on unchanged.
     */
    private String pageNo;

    public CpHistoryPageTask(AsyncTaskCallback<CpHistoryListResult> asyncTaskCallback, String userId, String keyword, String page) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.keyword = keyword;
        pageNo = page;
    }

    @Override
    protected CpHistoryListResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpInviteList(userId, keyword, pageNo);
        String responseBody = "";
        // Without success and status 200 the body stays empty and parsing is skipped.
        if (response.success && response.code == 200) responseBody = response.body;
        CpHistoryListResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpHistoryListResult.class);
        }
        return result;
    }
}
