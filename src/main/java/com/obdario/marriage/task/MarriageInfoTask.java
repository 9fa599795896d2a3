/*
 * Loads the marriage index data using only the session token and parses it into MarriageBean,
 * returning null on a failed request or an empty body.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageInfoTask extends BaseAsyncTask<String, Integer, MarriageBean> {

    private String token;

    public MarriageInfoTask(AsyncTaskCallback<MarriageBean> asyncTaskCallback, String token) {
        super(asyncTaskCallback);
        this.token = token;
    }

    @Override
    protected MarriageBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getMarriageIndex(token);
        // Only success with code 200 replaces the initial "".
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageBean.class);
        }
        return bean;
    }
}
