/*
 * Calls ApiRequests.refuseRestartAudioRoomPk with three strings and parses the reply into a
 * CommonTagBean. A response that is not successful with status 200, or one with an empty body,
 * results in null.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class TripleCommonTagMoreFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The callback comes first; the three strings follow in the order the request takes them.
     */
    public TripleCommonTagMoreFetchTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.refuseRestartAudioRoomPk(firstArg, secondArg, thirdArg);
        String responseResult = null;
        // With code 200 but success false, the body is dropped.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Stops with null before parsing when there is no body to read.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
