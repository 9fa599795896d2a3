/*
 * Sends one string to ApiRequests.openAudioRoomMike and parses the reply as a CommonTagBean, or
 * returns null when the response is not a successful 200 or its body is empty.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CallbackSingleCommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;

    /**
     * The callback is the first parameter here, while the other single-string tasks take it last.
     */
    public CallbackSingleCommonTagFetchTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.openAudioRoomMike(firstArg);
        String responseResult = null;
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Guards the parse: a rejected response arrives here as null and the method returns before
        // parsing.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
