package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Tells the server the user was looked at; only its side effect matters.
 * A failed request, a non-200 code or empty data give the callback null.
 */
public class CommonTagWbTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;

    public CommonTagWbTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.watchUser(userId);
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        return BeanParser.parseObject(data, CommonTagBean.class);
    }
}
