/*
 * Calls initMarriage with a user, token and status on a background thread and parses the reply
 * into MarriageInitBean. It returns null on failure or an empty body.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageInitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageInitTask extends BaseAsyncTask<String, Integer, MarriageInitBean> {

    private String token;

    private String userId;

    private String status;

    /**
     * The constructor takes token before userId, but initMarriage receives userId first. Because
     * all three are Strings, a mixed-up order at a call site compiles and sends wrong values.
     */
    public MarriageInitTask(AsyncTaskCallback<MarriageInitBean> asyncTaskCallback, String token, String userId, String status) {
        super(asyncTaskCallback);
        this.token = token;
        this.userId = userId;
        this.status = status;
    }

    @Override
    protected MarriageInitBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.initMarriage(userId, token, status);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageInitBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageInitBean.class);
        }
        return bean;
    }
}
