/*
 * Asks the server whether the user may light up the target user and parses the reply into a
 * BoomLightCheckBean for the callback. A failed request, a non-200 code or a blank body yields
 * null; a parsed reply with a nonzero errno goes to the inherited error handler in the background
 * and is still returned.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 检查是否可以点亮
 */

public class BoomLightCheckTask extends BaseAsyncTask<String, Integer, BoomLightCheckBean> {
    private String userId;
    private String targetId;
    private String token;

    public BoomLightCheckTask(AsyncTaskCallback<BoomLightCheckBean> callback, String userId, String targetId, String token) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.token = token;
    }

    @Override
    protected BoomLightCheckBean doInBackground(String... strings) throws JSONException {
        BoomLightCheckBean boomLightCheckBean = null;
        String boomLightCheckResult = null;
        HttpClient.ApiResponse response = ApiRequests.lightCheck(userId, targetId, token);
        if (response.success && response.code == 200) {
            boomLightCheckResult = response.data;
        }

        // isBlank also counts null as blank, so every failed-request case returns here.
        if (StringUtil2.isBlank(boomLightCheckResult))
            return null;

        boomLightCheckBean = JsonParser.parse(boomLightCheckResult, BoomLightCheckBean.class);
        // errno 0 means success; any other value goes to error.handleResult before the bean is
        // returned.
        if (boomLightCheckBean != null && boomLightCheckBean.errno != 0) {
            error.handleResult(boomLightCheckBean);
        }

        return boomLightCheckBean;
    }
}
