/*
 * Calls ApiRequests.getAudioRoomRecommend with a user id and a method value and parses the reply
 * into a CommonTagBean, or returns null on a failed, non-200 or empty response.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagWithUserTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String method;


    /**
     * The constructor takes method before userId, but the request receives userId first and method
     * second.
     */
    public CommonTagWithUserTask(String method, String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.method = method;
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.getAudioRoomRecommend(userId, method);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }
}
