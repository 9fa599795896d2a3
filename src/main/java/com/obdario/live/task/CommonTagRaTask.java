package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Mutes or unmutes a user in a live room (type is the mute choice).
 * A failed request, a non-200 code or empty data give the callback null.
 */
public class CommonTagRaTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String roomId;
    private String userId;
    private String type;

    public CommonTagRaTask(String roomId, String userId, String type, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.forbidLive(roomId, userId, type);
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        return BeanParser.parseObject(data, CommonTagBean.class);
    }
}
