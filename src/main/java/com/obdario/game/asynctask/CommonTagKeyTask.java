/*
 * Calls ApiRequests.getCommonTagKey with the two strings given to the constructor and parses an
 * accepted response into a CommonTagBean. The callback comes first in the constructor, before the
 * two values, and the values are passed to the request in that same order.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagKeyTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstValue;
    private String secondValue;


    public CommonTagKeyTask(AsyncTaskCallback<CommonTagBean> callback, String firstValue, String secondValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getCommonTagKey(firstValue, secondValue);

        // An empty string marks a failed or non-200 response, so the parse step below is skipped
        // and null is returned.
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
