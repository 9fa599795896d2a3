/*
 * Calls ApiRequests.setTopAuctionRelation for one user id on a background thread and parses the
 * reply into a CommonTagBean. A failed call, a non-200 status, or an empty body produces null, so
 * a null result cannot tell network failure apart from an empty reply.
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
 * 置顶某人与主播的关系
 */
public class CommonTagLoadTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;

    /**
     * The user id comes before the callback; only the id is sent with the request.
     */
    public CommonTagLoadTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.setTopAuctionRelation(userId);
        if(response.success && response.code == 200){
            // The body is kept only for a successful call with status 200.
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }
        CommonTagBean contentListResult = JsonParser.parse(strResult, CommonTagBean.class);
        return contentListResult;
    }
}
