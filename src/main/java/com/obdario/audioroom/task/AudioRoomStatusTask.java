package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Reports the floating state of the audio room ("1" when its screen was left for the floating
 * window, "0" when it comes back) through ApiRequests.audioRoomFloatAction, parsed into a
 * CommonTagBean.
 */
public class AudioRoomStatusTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String roomId;
    private String status;

    public AudioRoomStatusTask(AsyncTaskCallback<CommonTagBean> callback, String roomId, String status) {
        super(callback);
        this.roomId = roomId;
        this.status = status;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.audioRoomFloatAction(roomId, status);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, CommonTagBean.class);
    }
}
