/*
 * Accepts a PK invite through acceptInvitePk2 with the two user ids, tagId and anchor, and parses
 * the response data into a CommonTagBean; unlike its sibling tasks the callback is the last
 * constructor argument.
 */
package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String otherUserId;
    private String tagId;
    private String anchor;

    public CommonTagTask(String userId, String otherUserId, String tagId, String anchor, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.otherUserId = otherUserId;
        this.tagId = tagId;
        this.anchor = anchor;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.acceptInvitePk2(userId, otherUserId, tagId, anchor);
        // A failed request or any code other than 200 gives null data, and the empty check then
        // returns null as the result.
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        // Only a body that passed the empty check reaches the parser.
        CommonTagBean result = BeanParser.parseObject(data, CommonTagBean.class);
        return result;
    }
}
