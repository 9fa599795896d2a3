/*
 * Sends a PK interaction invite from userId to otherUserId with tagId on a background thread and
 * parses the response data into a CommonTagBean.
 */
package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagAltTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String otherUserId;
    private String tagId;

    public CommonTagAltTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String otherUserId, String tagId) {
        super(callback);
        this.userId = userId;
        this.otherUserId = otherUserId;
        this.tagId = tagId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.pkInteractionInvite(userId, otherUserId, tagId);
        // A failed request or any code other than 200 turns into null data, which the empty check
        // below returns as a null result.
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        // Only a body that passed the empty check reaches the parser.
        CommonTagBean result = BeanParser.parseObject(data, CommonTagBean.class);
        return result;
    }
}
