/*
 * Loads the ranking list for one user through getCpConfigRanklist and parses it into CpRankBean.
 * The arguments passed to execute are ignored. A failed request gives null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 排行榜加载
 */
public class CpRankTask extends CpBaseTask<String, String, CpRankBean> {

    private String userId;

    public CpRankTask(AsyncTaskCallback<CpRankBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpRankBean doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpConfigRanklist(userId);
        String responseBody = "";
        // Any response without success and status 200 leaves the body empty, so parsing is
        // skipped.
        if (response.success && response.code == 200) responseBody = response.body;
        CpRankBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpRankBean.class);
        }
        return result;
    }
}
