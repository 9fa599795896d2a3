/*
 * Fetches one page of a user's relieve list, filtered by a keyword, through getCpRelieveList, and
 * parses it into CpHistoryListResult. All three values are fixed at construction, so another page
 * or keyword needs a new task; the arguments passed to execute are ignored.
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
public class CpHistoryListTask extends CpBaseTask<String, String, CpHistoryListResult> {

    private String userId;


    private String keyword;
    /**
     * The page number is kept as a string and handed to the request as it is.
     */
    private String pageNo;

    public CpHistoryListTask(AsyncTaskCallback<CpHistoryListResult> asyncTaskCallback, String userId, String keyword,String page) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.keyword = keyword;
        pageNo = page;
    }

    @Override
    protected CpHistoryListResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpRelieveList(userId, keyword, pageNo);
        String responseBody = "";
        // A failed or non-200 response leaves the body empty, so null is returned.
        if (response.success && response.code == 200) responseBody = response.body;
        CpHistoryListResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpHistoryListResult.class);
        }
        return result;
    }
}
