/*
 * Fetches one page of marriage reply records filtered by a keyword and parses it into
 * MarriageRecordListBean. It returns null when the request fails or the body is empty.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageRecordListTask extends BaseAsyncTask<String, Integer, MarriageRecordListBean> {

    private String token;

    private int page;

    private String keyword;

    /**
     * page stays an int and is passed to getMarriageReplyList unchanged, together with the token
     * and keyword, in that order.
     */
    public MarriageRecordListTask(AsyncTaskCallback<MarriageRecordListBean> asyncTaskCallback, String token, int page, String keyword) {
        super(asyncTaskCallback);
        this.token = token;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    protected MarriageRecordListBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getMarriageReplyList(token, page, keyword);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageRecordListBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageRecordListBean.class);
        }
        return bean;
    }
}
