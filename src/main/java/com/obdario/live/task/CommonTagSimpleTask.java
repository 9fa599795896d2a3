/*
 * Accepts a PK interaction invite between userId and otherUserId for tagId on a background thread
 * and parses the response data into a CommonTagBean.
 */
package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagSimpleTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String otherUserId;
    private String tagId;

    public CommonTagSimpleTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String otherUserId, String tagId) {
        super(callback);
        this.userId = userId;
        this.otherUserId = otherUserId;
        this.tagId = tagId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.acceptPkInteractionInvite(userId, otherUserId, tagId);
        // A failed request or any code other than 200 gives null data, which the empty check then
        // turns into a null result.
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        // Only a body that passed the empty check is parsed.
        CommonTagBean result = BeanParser.parseObject(data, CommonTagBean.class);
        return result;
    }
}
