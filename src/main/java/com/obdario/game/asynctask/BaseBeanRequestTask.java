/*
 * Calls ApiRequests.quitGame with one stored parameter and parses a successful body into a
 * BaseBean. The task extends BaseAsyncTask and takes the callback as its last constructor
 * argument.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanRequestTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    String requestParam;

    public BaseBeanRequestTask(String requestParam, AsyncTaskCallback<BaseBean> callback) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected BaseBean runInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.quitGame(requestParam);
        // Starts as null and is replaced only by a response with success set and code 200.
        // Otherwise parsing is skipped and null is returned.
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        BaseBean baseBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            baseBean = JsonUtils.fromJson(result, BaseBean.class);
        }
        return baseBean;
    }
}
