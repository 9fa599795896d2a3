/*
 * Calls ApiRequests.inviteAudioRoomGuest with four strings and parses the reply as a
 * CommonTagBean, or returns null for a rejected response or an empty body. The two constructors
 * fill different fields, while doInBackground always passes all four, so any field a constructor
 * leaves unset reaches the request as null.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class QuadCommonTagAltFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    /**
     * Sets only the first three strings; fourthArg stays null for the request.
     */
    public QuadCommonTagAltFetchTask(String firstArg, String secondArg, String thirdArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        // All four fields are passed whichever constructor ran.
        HttpClient.ApiResponse response = ApiRequests.inviteAudioRoomGuest(firstArg, secondArg, thirdArg, fourthArg);
        String responseResult = null;
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }

    // Only the fourth argument is set; the first three stay null.
    public QuadCommonTagAltFetchTask(String fourthArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.fourthArg = fourthArg;
    }
}
