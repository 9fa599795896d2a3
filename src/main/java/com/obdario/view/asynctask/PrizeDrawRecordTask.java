/*
 * Fetches point-lottery records for a user and prize id in the background, passes the parsed
 * PrizeDrawRecordBean to UrlRouter.handleResult, and returns it.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.PrizeDrawRecordBean;

import org.json.JSONException;

/**
 * 和抽奖相关的task
 */

public class PrizeDrawRecordTask extends BaseAsyncTask<Void, Integer, PrizeDrawRecordBean> {
    /**
     * Sent to getPointLotteryRecord in that order, user id first.
     */
    private String userId, prizeId;

    public PrizeDrawRecordTask(AsyncTaskCallback<PrizeDrawRecordBean> asyncTaskCallback , String userId, String prizeId) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.prizeId= prizeId;
    }

    @Override
    protected PrizeDrawRecordBean doInBackground(Void... params) throws JSONException  {
        HttpClient.ApiResponse response = ApiRequests.getPointLotteryRecord(userId , prizeId);
        // A failed call or non-200 status yields an empty body, so neither parsing nor
        // handleResult runs and null is returned.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            PrizeDrawRecordBean bean = JsonUtils.parse(json, PrizeDrawRecordBean.class);
            // Runs for every parsed bean regardless of its error number, before the callback gets
            // it.
            UrlRouter.handleResult(bean);
            return bean;
        } else {
            return null;
        }
    }
}
