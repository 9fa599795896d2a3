/*
 * Calls inviteAudioRoomMic with three stored strings and parses the reply into a CommonTagBean,
 * returning null when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTripleFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstKey;
    private String secondKey;
    private String thirdKey;

    /**
     * key1 to key3 are passed to inviteAudioRoomMic in this order, so the argument order matters.
     */
    public CommonTagTripleFetchTask(AsyncTaskCallback<CommonTagBean> callback, String key1, String key2, String key3) {
        super(callback);
        this.firstKey = key1;
        this.secondKey = key2;
        this.thirdKey = key3;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.inviteAudioRoomMic(this.firstKey, this.secondKey, this.thirdKey);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, CommonTagBean.class);
    }
}
