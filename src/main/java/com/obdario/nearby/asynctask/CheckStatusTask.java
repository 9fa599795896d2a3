/*
 * Fetches a status object for the value in params[0] through checkStatus and parses it with the
 * inherited gson instance into a CheckStatusBean. No parameters, a failed request, a non-200 code
 * or a blank body each give null, which the callback has to handle.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.CheckStatusBean;

import org.json.JSONException;

public class CheckStatusTask extends BaseAsyncTask<String, Void, CheckStatusBean> {

    public CheckStatusTask(AsyncTaskCallback<CheckStatusBean> callback) {
        super(callback);
    }

    @Override
    protected CheckStatusBean doInBackground(String... params) throws JSONException {
        if (params.length == 0) {
            return null;
        }
        String jsonString = null;
        ApiResponse response = ApiRequests.checkStatus(params[0]);
        if (response.success && response.code == 200) {
            jsonString = response.data;
        }
        if(StringUtil2.isBlank(jsonString)) {
            return null;
        }
        CheckStatusBean obj = gson.fromJson(jsonString, CheckStatusBean.class);
        return obj;
    }

}
