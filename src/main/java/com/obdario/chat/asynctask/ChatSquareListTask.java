/*
 * Loads one page of the square list near a given latitude and longitude, optionally filtered by a
 * keyword, and parses the reply into a ChatSquareListBean. Page number, location and keyword are
 * passed as strings straight to the request.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.google.gson.JsonSyntaxException;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 广场列表
 */

public class ChatSquareListTask extends BaseAsyncTask<String, Integer, ChatSquareListBean> {

    private String pageNo;
    private String userId;
    private String latitude;
    private String longitude;
    private String keyword;

    public ChatSquareListTask(AsyncTaskCallback<ChatSquareListBean> callback, String userId, String pageNo ,String latitude ,String longitude) {
        super(callback);
        this.userId = userId;
        this.pageNo = pageNo;
        this.latitude = latitude;
        this.longitude = longitude;

    }

    /**
     * This setter returns this so it can be chained before execute; if it is never called, the
     * keyword is sent as null.
     */
    public ChatSquareListTask setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    protected ChatSquareListBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getChatSquareList(userId, pageNo, latitude, longitude, keyword);
        // This starts as an empty string rather than null, so a failed request is caught by the
        // isBlank check.
        String tempResult = "";
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (!StringUtils2.isBlank(tempResult)) {
            // Malformed JSON is swallowed here and the task falls through to return null, the same
            // result as a failed request.
            try {
                return JsonParser.fromJson(tempResult, ChatSquareListBean.class);
            } catch (JsonSyntaxException e) {
                // 解析失败时返回 null
            }
        }
        return null;
    }
}
