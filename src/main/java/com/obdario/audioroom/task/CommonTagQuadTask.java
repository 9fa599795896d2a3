/*
 * Calls ApiRequests.acceptRestartPk with four string arguments on a worker thread and returns the
 * reply parsed as CommonTagBean. A failed call, a code other than 200 or an empty body returns
 * null.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagQuadTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * All four fields are set once by the constructor and passed in this order to acceptRestartPk,
     * with no null checks.
     */
    private String userId;
    private String token;
    private String sessionId;
    private String extraInfo;

    public CommonTagQuadTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String token, String sessionId, String extraInfo) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
        this.extraInfo = extraInfo;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptRestartPk(userId, token, sessionId, extraInfo);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        // Both a failed call and an empty body end here with null.
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, CommonTagBean.class);
    }
}
