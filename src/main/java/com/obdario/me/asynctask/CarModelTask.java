/*
 * Fetches the models of one car brand, chosen by the brandId given to the constructor, and parses
 * them into a CarModelResult; the execute params are not read.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.CarModelResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CarModelTask extends BaseAsyncTask<String, Integer, CarModelResult> {
    private String brandId;

    public CarModelTask(AsyncTaskCallback<CarModelResult> callback, String brandId) {
        super(callback);
        this.brandId = brandId;
    }

    @Override
    protected CarModelResult doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getCarModelList(brandId);
        // Failure maps to an empty string, which the check below turns into a null result without
        // calling the parser.
        String dataStr = (response.success && response.code == 200) ? response.body : "";
        if (StringUtils2.isEmpty(dataStr))
            return null;
        // Whatever jsonUtil returns, null included, goes to the callback.
        CarModelResult result = jsonUtil.parse(dataStr,
                CarModelResult.class);
        return result;
    }
}
