/*
 * Background fetch of one page of the love-home gift list. The constructor stores the query
 * arguments. doInBackground passes them to getLovehutGiftList in the same order and parses a
 * successful 200 response into LoveHomeListBean for the callback passed in.
 */
package com.obdario.ranking.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.bean.LoveHomeListBean;

import org.json.JSONException;

/**
 * Description: 玩吧主页送礼物表
 */

public class LoveHomeListTask extends BaseAsyncTask<Void, Integer, LoveHomeListBean> {
    private String userId;
    private String tabType;
    private String pageSize;
    private String cursor;
    private String pageNum;

    public LoveHomeListTask(AsyncTaskCallback<LoveHomeListBean> ascTaskCallback, String userId, String tabType,
                            String cursor, String pageSize, String pageNum) {
        super(ascTaskCallback);
        this.userId = userId;
        this.tabType = tabType;
        this.pageSize = pageSize;
        this.cursor = cursor;
        this.pageNum = pageNum;
    }

    @Override
    protected LoveHomeListBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLovehutGiftList(userId, tabType, cursor, pageSize, pageNum);
        // Starts empty rather than null, so a failed or non-200 response takes the else branch and
        // returns null instead of a bean.
        String resultGet = "";
        if (response.success && response.code == 200) {
            resultGet = response.data;
        }
        if (StringUtils2.isNotEmpty(resultGet)) {
            LoveHomeListBean result = beanJsonHelper.parse(resultGet, LoveHomeListBean.class);
            return result;
        } else {
            return null;
        }
    }

}
