/*
 * Calls ApiRequests.relieveAuctionRelation for one user id on a background thread and parses the
 * reply into a CommonTagBean. The result is null if the request fails, returns any status other
 * than 200, or comes back with an empty body.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 解除某人与主播的关系
 */
public class CommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    /**
     * Here the user id comes before the callback, the reverse of CommonTagDetailTask and
     * CommonTagLookupTask.
     */
    public CommonTagFetchTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.relieveAuctionRelation(userId);
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        // A null strResult from a rejected response and an empty body both end here with a null
        // result.
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }
        CommonTagBean contentListResult = JsonParser.parse(strResult, CommonTagBean.class);
        return contentListResult;
    }
}
