/*
 * Holds the caller's map by reference from construction until doInBackground passes it to the
 * request, so changes the caller makes to it before then are sent too. A response that is not a
 * successful 200, or an empty body, yields null instead of a parsed CommonTagBean.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Sends a string map to ApiRequests.setAudioRoomGuestOrder and parses the reply as a CommonTagBean.
 */
public class MapCommonTagDetailFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private HashMap<String, String> firstArg;

    public MapCommonTagDetailFetchTask(HashMap<String, String> firstArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setAudioRoomGuestOrder(firstArg);
        String responseResult = null;
        // Only a successful 200 keeps the body for parsing.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Missing or empty body means null, checked before any parse is attempted.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
