/*
 * Fetches one page of the user's own marriage posts filtered by a keyword and parses it into
 * MyMarriageListBean. It returns null on a failed request or an empty body.
 */
package com.obdario.marriage.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MyMarriageListTask extends BaseAsyncTask<String, Integer, MyMarriageListBean> {

    private int page;

    private String token;

    private String keyword;

    /**
     * The constructor takes token before page, which matches the order getMarriageMy receives
     * them, followed by the keyword.
     */
    public MyMarriageListTask(AsyncTaskCallback<MyMarriageListBean> asyncTaskCallback, String token, int page, String keyword) {
        super(asyncTaskCallback);
        this.token = token;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    protected MyMarriageListBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getMarriageMy(token, page, keyword);
        // Anything but success with code 200 leaves "" and produces a null result.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MyMarriageListBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MyMarriageListBean.class);
        }
        return bean;
    }
}
