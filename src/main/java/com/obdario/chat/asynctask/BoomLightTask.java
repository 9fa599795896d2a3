/*
 * Sends the light-up request for a target user with the given light id and token, parses the reply
 * into a BoomLightBean and returns it. Null is returned for a failed request, a non-200 code or a
 * blank body.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 点亮请求
 */

public class BoomLightTask extends BaseAsyncTask<String, Integer, BoomLightBean> {

    private String userId;
    private String targetId;
    private String lightId;
    private String token;

    public BoomLightTask(AsyncTaskCallback<BoomLightBean> callback, String userId, String targetId, String lightId, String token) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.lightId = lightId;
        this.token = token;
    }

    @Override
    protected BoomLightBean doInBackground(String... strings) throws JSONException {
        BoomLightBean boomLightBean = null;
        String boomLightResult = null;
        HttpClient.ApiResponse response = ApiRequests.lightUp(userId, targetId, lightId, token);
        if (response.success && response.code == 200) {
            boomLightResult = response.data;
        }

        // isBlank also treats null as blank, covering the case where the request failed.
        if (StringUtil2.isBlank(boomLightResult))
            return null;

        boomLightBean = JsonParser.parse(boomLightResult, BoomLightBean.class);
        // A nonzero errno is passed to the inherited error handler on the background thread, yet
        // the bean is still returned so the caller also receives the server's errno and content.
        if (boomLightBean != null && boomLightBean.getErrno() != 0) {
            error.handleResult(boomLightBean);
        }

        return boomLightBean;
    }
}
