/*
 * Background fetch of the love-home page. The stored userId, tabType and pageToken go to
 * getLovehut, and a successful 200 response with a non-empty body is parsed into LoveHomeBean.
 */
package com.obdario.ranking.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.bean.LoveHomeBean;

import org.json.JSONException;

/**
 * Description: 玩吧首页
 */

public class LoveHomeTask extends BaseAsyncTask<Void, Integer, LoveHomeBean> {
    private String userId;
    private String tabType;
    private String pageToken;


    public LoveHomeTask(AsyncTaskCallback<LoveHomeBean> ascTaskCallback, String userId, String tabType, String pageToken) {
        super(ascTaskCallback);
        this.userId = userId;
        this.tabType = tabType;
        this.pageToken = pageToken;
    }

    @Override
    protected LoveHomeBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLovehut(userId, tabType, pageToken);
        // A failed or non-200 response leaves this empty, and the task then returns null rather
        // than an empty bean.
        String resultGet = "";
        if (response.success && response.code == 200) {
            resultGet = response.data;
        }
        if (StringUtils2.isNotEmpty(resultGet)) {
            LoveHomeBean result = beanJsonHelper.parse(resultGet,LoveHomeBean.class);
            return result;
        } else {
            return null;
        }
    }

}
