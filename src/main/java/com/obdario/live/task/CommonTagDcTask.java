package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Saves the anchor's PK settings, the changed keys and values.
 * A failed request, a non-200 code or empty data give the callback null.
 */
public class CommonTagDcTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private HashMap<String, String> paramsMap;

    public CommonTagDcTask(HashMap<String, String> paramsMap, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.paramsMap = paramsMap;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.setLiveConfig(paramsMap);
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        return BeanParser.parseObject(data, CommonTagBean.class);
    }
}
