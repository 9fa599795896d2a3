/*
 * Fetches the car brand list and parses it into a CarBrandResult for the callback; neither the
 * constructor nor the execute params supply any request value.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.CarBrandResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取汽车品牌
 *
 */
public class CarBrandTask extends BaseAsyncTask<String, Integer, CarBrandResult> {
    public CarBrandTask(AsyncTaskCallback<CarBrandResult> callback) {
        super(callback);
    }

    @Override
    protected CarBrandResult doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getCarList();
        // Failure maps to an empty string, so the check below returns null without parsing.
        String dataStr = (response.success && response.code == 200) ? response.body : "";
        if (StringUtils2.isEmpty(dataStr))
            return null;
        // Parsing goes through the inherited jsonUtil; its result, null or not, is handed on
        // unchanged.
        CarBrandResult result = jsonUtil.parse(dataStr,
                CarBrandResult.class);
        return result;
    }
}
