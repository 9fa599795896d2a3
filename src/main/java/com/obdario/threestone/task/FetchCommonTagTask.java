/*
 * Background task that requests a tag bean for a user, session and tag type through
 * ApiRequests.checkKarmaStone, then parses the JSON body into CommonTagBean. loadData returns null
 * when the response is unsuccessful, has a code other than 200, or has an empty body, so null
 * stands for every one of these cases.
 */
package com.obdario.threestone.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class FetchCommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String sessionId;
    private String tagType;

    public FetchCommonTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userId, String sessionId, String tagType) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.sessionId = sessionId;
        this.tagType = tagType;
    }

    @Override
    protected CommonTagBean loadData(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.checkKarmaStone(userId, sessionId, tagType);
        // Both the success flag and code 200 are required. Any other code, for example 500, yields
        // null without the body being read.
        if (apiResponse.success && apiResponse.code == 200) {
            String responseStr = apiResponse.body;
            if (StringUtils2.isEmpty(responseStr)) {
                return null;
            }
            return JsonUtils.fromJson(responseStr, CommonTagBean.class);
        } else {
            return null;
        }
    }
}
