/*
 * Calls ApiRequests.audioRoomPkSoundAction with four strings and parses the reply into a
 * CommonTagBean. The background step checks the success flag and status 200 before using the body,
 * and returns null when nothing usable comes back.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class QuadCommonTagMoreFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    /**
     * Same parameter order as QuadCommonTagFetchTask: four strings, then the callback, all
     * forwarded unchanged.
     */
    public QuadCommonTagMoreFetchTask(String firstArg, String secondArg, String thirdArg, String fourthArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.audioRoomPkSoundAction(firstArg, secondArg, thirdArg, fourthArg);
        String responseResult = null;
        // Code 200 with success true but an empty body passes this check, yet is stopped by the
        // empty test below.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
