/*
 * Loads a page of recommended expressions for a keyword and an optional location, and parses it
 * into an SmRecmdListBean. A null keyword or location is replaced with an empty string before the
 * request, so the four-argument constructor, which leaves location null, sends an empty location.
 * A failed request or an empty body yields null for the callback.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

public class SmRecmdListTask extends BaseAsyncTask<String, Integer, SmRecmdListBean> {

    private int pageIndex;
    private int pageSize;
    private String keyword;
    private String location;

    public SmRecmdListTask(int pageIndex, int pageSize, String keyword, AsyncTaskCallback<SmRecmdListBean> callback) {
        super(callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    public SmRecmdListTask(int pageIndex, int pageSize, String keyword, String location, AsyncTaskCallback<SmRecmdListBean> callback) {
        super(callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.location = location;
    }

    @Override
    protected SmRecmdListBean doInBackground(String... strings) {

        // The substitution overwrites the fields themselves rather than local copies.
        if (null == keyword) keyword = "";
        if (null == location) location = "";

        String result = null;
        // pageIndex and pageSize are sent as given, with no range check here; the arguments passed
        // to execute() are ignored.
        HttpClient.ApiResponse response = ApiRequests.getExpressionRecommendList(pageIndex, pageSize, keyword, location);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }
        return StringUtils2.isNotEmpty(result) ? JsonParser.parse(result, SmRecmdListBean.class) : null;
    }

}
