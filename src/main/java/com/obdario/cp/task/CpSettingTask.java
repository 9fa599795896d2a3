/*
 * Loads one user's CP configuration through getCpConfig and parses it into CPSettingBean. The
 * arguments passed to execute are ignored. The result is null when the request fails or returns no
 * body.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CPSettingBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * CP 配置
 */
public class CpSettingTask extends CpBaseTask<String, String, CPSettingBean> {

    private String userId;

    public CpSettingTask(AsyncTaskCallback<CPSettingBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CPSettingBean doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpConfig(userId);
        String responseBody = "";
        // Any other response keeps the body empty, so null is returned.
        if (response.success && response.code == 200) responseBody = response.body;
        CPSettingBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CPSettingBean.class);
        }
        return result;
    }
}
