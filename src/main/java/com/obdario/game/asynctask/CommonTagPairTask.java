/*
 * Calls ApiRequests.getCommonTagPair with the two constructor strings and returns the parsed
 * CommonTagBean. It returns null when the call is not a success with code 200 or the body is
 * empty.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagPairTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstValue;
    private String secondValue;

    public CommonTagPairTask(AsyncTaskCallback<CommonTagBean> callback, String firstValue, String secondValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getCommonTagPair(firstValue, secondValue);

        // Both conditions are required. A response flagged success but carrying, say, code 404
        // still leaves this empty, so the task yields null instead of parsing that body.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }
        CommonTagBean commonTagBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            commonTagBean = JsonUtils.fromJson(result, CommonTagBean.class);
        }
        return commonTagBean;
    }
}
