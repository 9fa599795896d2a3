/*
 * Loads details about one target for a user on a background thread and parses them into
 * MarriageDetailsBean. It returns null when the request fails or the body is empty.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageDetailsTask extends BaseAsyncTask<String, Integer, MarriageDetailsBean> {


    private String userId;

    private String token;

    private String targetId;

    /**
     * Arguments are userId, targetId, token. They are passed to getMarriageDetail in that same
     * order, so swapping the two ids would silently query the wrong pair.
     */
    public MarriageDetailsTask(AsyncTaskCallback<MarriageDetailsBean> asyncTaskCallback, String userId, String targetId, String token) {
        super(asyncTaskCallback);
        this.token = token;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected MarriageDetailsBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getMarriageDetail(userId, targetId, token);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageDetailsBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageDetailsBean.class);
        }
        return bean;
    }
}
