/*
 * Sends userId, tagType, keyword and page to acceptRestartPk2 in that order and parses the body
 * into a CommonTagBean. The result is null on failure, on a status other than 200, or on an empty
 * body.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class CommonTagArgsTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String tagType;
    private String keyword;
    private String page;


    public CommonTagArgsTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String tagType, String keyword, String page) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    protected CommonTagBean doInBackground(Void... contriButionListBeans) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptRestartPk2(userId, tagType, keyword, page);
        // Failure and non-200 both collapse to null before the empty check, so either one yields a
        // null result for the callback.
        String dataStr = response.success && response.statusCode == 200 ? response.data : null;
        return StringUtils2.isEmpty(dataStr)
                ? null : JsonUtils.fromJson(dataStr, CommonTagBean.class);
    }
}
