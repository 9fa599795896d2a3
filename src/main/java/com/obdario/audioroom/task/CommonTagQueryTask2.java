/*
 * Calls cancelAudioRoomApplyMic with the stored key and parses the reply into a CommonTagBean,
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

public class CommonTagQueryTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String tagKey;

    public CommonTagQueryTask2(AsyncTaskCallback<CommonTagBean> callback, String key) {
        super(callback);
        this.tagKey = key;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.cancelAudioRoomApplyMic(this.tagKey);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, CommonTagBean.class);
    }
}
