/*
 * Calls ApiRequests.checkGameReady with three stored strings and parses an accepted body into a
 * CommonTagBean. This constructor takes the three values first and the callback last. The values
 * reach the request in that same order, so callers must order their arguments to match.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagRequestTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public CommonTagRequestTask(String firstValue, String secondValue, String thirdValue, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }


    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.checkGameReady(firstValue, secondValue, thirdValue);
        // Null unless success is set and the code is 200. A null or empty result is not parsed,
        // and the method returns null.
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        CommonTagBean commonTagBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            commonTagBean = JsonUtils.fromJson(result, CommonTagBean.class);
        }
        return commonTagBean;
    }
}
