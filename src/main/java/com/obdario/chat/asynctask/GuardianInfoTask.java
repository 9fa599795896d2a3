/*
 * Requests guardian information for a user, with an optional extra string, and parses the reply
 * into a GuardianInfoResult for the callback. An unsuccessful or empty reply gives null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 守护信息请求任务
 */
public class GuardianInfoTask extends BaseAsyncTask<String, Integer, GuardianInfoResult> {
    private String userId;
    /**
     * This defaults to an empty string, so the two-argument constructor sends "" as extra; the
     * three-argument constructor replaces it, even with null.
     */
    private String extra = "";

    public GuardianInfoTask(AsyncTaskCallback<GuardianInfoResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    public GuardianInfoTask(AsyncTaskCallback<GuardianInfoResult> callback, String userId, String extra) {
        super(callback);
        this.userId = userId;
        this.extra = extra;
    }

    @Override
    protected GuardianInfoResult runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getGuardianInfo(userId, extra);
        String tempResult = null;
        // Only a successful call with status 200 gives a body to parse.
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isEmpty(tempResult)) {
            return null;
        } else {
            return JsonParser.fromJson(tempResult, GuardianInfoResult.class);
        }
    }
}
