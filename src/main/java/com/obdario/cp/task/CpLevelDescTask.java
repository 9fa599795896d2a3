/*
 * Loads the level description text for one user through getCpLevelDesc and parses it into
 * CpLevelDescResult. The user id comes from the constructor, and the arguments passed to execute
 * are ignored. A failed request yields null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpLevelDescResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 文字详情
 */
public class CpLevelDescTask extends CpBaseTask<Void, Integer, CpLevelDescResult> {

    private String userId;

    public CpLevelDescTask(AsyncTaskCallback<CpLevelDescResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpLevelDescResult doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpLevelDesc(userId);
        String responseBody = "";
        // Without success and status 200 the body stays empty, and parsing is skipped.
        if (response.success && response.code == 200) responseBody = response.body;
        CpLevelDescResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpLevelDescResult.class);
        }
        return result;
    }
}
