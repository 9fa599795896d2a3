/*
 * Calls ApiRequests.endAudioRoomPk with a user id, a type and a value and parses the reply into a
 * CommonTagBean; a failed, non-200 or empty response yields null.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagWithOptionsTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagValue;
    private String tagType;

    public CommonTagWithOptionsTask(AsyncTaskCallback<CommonTagBean> callback, String param, String type, String value) {
        super(callback);
        this.userId = param;
        this.tagType = type;
        this.tagValue = value;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // The arguments go in the order userId, tagType, tagValue, matching the constructor's
        // param, type, value. A successful response with a status other than 200 is still dropped.
        HttpClient.ApiResponse resp = ApiRequests.endAudioRoomPk(userId, tagType, tagValue);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }

}
