/*
 * Sends a request built from the user id and four tag values through
 * ApiRequests.deleteHistoryMessage and parses the reply into a CommonTagBean; a failed request, a
 * non-200 code or an empty body returns null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagType;
    private String tagId;
    private String tagName;
    private String tagValue;

    public CommonTagTask2(AsyncTaskCallback<CommonTagBean> callback, String userId, String tagType, String tagId, String tagName, String tagValue) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
        this.tagId = tagId;
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // The tag values follow the user id in the same order as the constructor takes them.
        HttpClient.ApiResponse response = ApiRequests.deleteHistoryMessage(userId, tagType, tagId, tagName, tagValue);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The double negative means null or empty, so missing data returns null before any
        // parsing.
        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        return JsonParser.parse(result, CommonTagBean.class);
    }
}
