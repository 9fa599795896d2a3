/*
 * Sends a consume-tips notice for the room, user and pay type fixed at construction and parses the
 * reply into a LivePayNoticeBean for the AsyncTaskCallback given to BaseAsyncTask. The execute
 * arguments are ignored, because doInBackground reads only the stored fields.
 */
package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LivePayNoticeTask extends BaseAsyncTask<String, Integer, LivePayNoticeBean> {
    private String roomId;
    private String userId;
    private String payType;
    public LivePayNoticeTask(AsyncTaskCallback<LivePayNoticeBean> callback, String roomId,String userId,String payType) {
        super(callback);
        this.roomId=roomId;
        this.userId=userId;
        this.payType=payType;
    }

    @Override
    protected LivePayNoticeBean doInBackground(String... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setConsumeTips(roomId,userId,payType);
        // Starts as an empty string rather than null, and a failed request leaves it that way, so
        // the isEmpty check below returns null.
        String json = "";
        if (response.success && response.statusCode == 200) {
            json = response.body;
        }
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        // jsonParser is inherited from BaseAsyncTask, and its result is returned unchanged.
        LivePayNoticeBean resultBean = jsonParser.fromJson(json, LivePayNoticeBean.class);
        return resultBean;
    }
}
