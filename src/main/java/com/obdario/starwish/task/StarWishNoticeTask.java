/*
 * Loads one page of notices for a user and notice type on a background thread, and uses JsonUtils
 * to parse the body into a StarWishNoticeBean. It backs StarWishPresenterImpl.loadNotices, which
 * sends the page value back to the view with the result.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishNoticeBean;

import org.json.JSONException;

public class StarWishNoticeTask extends BaseAsyncTask<String, Integer, StarWishNoticeBean> {

    private String userId;
    private int page, pageSize;
    private String type;

    public StarWishNoticeTask(AsyncTaskCallback<StarWishNoticeBean> callback, String userId, int page, int pageSize, String type) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected StarWishNoticeBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getStarWishNotice(userId, page, pageSize, type);
        // With this empty default, a failed request, a non-200 code or a blank body each reach the
        // final null return.
        String responseBody = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                responseBody = apiResponse.body;
            }
        }
        if (!StringUtils2.isBlank(responseBody)) {
            return JsonUtils.fromJson(responseBody, StarWishNoticeBean.class);
        }
        return null;
    }
}
