/*
 * Loads the home-page data of the current CP for one user through getCpHome and parses it into
 * CpHomeDataResult. Of the two constructors, only the three-argument one sets extraId. A failed
 * request or empty body returns null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 当前Cp的首页数据
 */
public class CpHomeDataTask extends CpBaseTask<String, String, CpHomeDataResult> {

    private String userId;

    /**
     * Stays null unless the three-argument constructor is used.
     */
    private String extraId;

    public CpHomeDataTask(AsyncTaskCallback<CpHomeDataResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    public CpHomeDataTask(AsyncTaskCallback<CpHomeDataResult> asyncTaskCallback, String userId, String extraId) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.extraId = extraId;
    }

    @Override
    protected CpHomeDataResult doInBackground(String... paramss) throws JSONException {

        // With the two-argument constructor, extraId is null here and goes to getCpHome as null.
        HttpClient.ApiResponse response = ApiRequests.getCpHome(userId, extraId);
        String responseBody = "";
        // Any response without success and status 200 leaves the body empty, so nothing is parsed.
        if (response.success && response.code == 200) responseBody = response.body;
        CpHomeDataResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpHomeDataResult.class);
        }
        return result;
    }
}
