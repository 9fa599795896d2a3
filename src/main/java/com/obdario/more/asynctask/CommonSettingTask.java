/*
 * Loads one common setting, selected by the key given at construction, and parses it with a fresh
 * GsonParser into a CommonSettingBean. Failures produce null for the callback.
 */
package com.obdario.more.asynctask;

import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import org.json.JSONException;

public class CommonSettingTask extends CallbackAsyncTask<String, Integer, CommonSettingBean> {
    private String key;

    public CommonSettingTask(AsyncTaskCallback<CommonSettingBean> asyncTaskCallback, String str) {
        super(asyncTaskCallback);
        this.key = str;
    }

    @Override
    protected CommonSettingBean doInBackground(String... strArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCommonSetting(this.key);
        // Only a null body is rejected here, so an empty but non-null body still reaches the
        // parser.
        if (!response.success || response.code != 200 || response.data == null) {
            return null;
        }
        return new GsonParser().parse(response.data, CommonSettingBean.class);
    }
}
