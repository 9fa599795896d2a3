/*
 * Returns null instead of parsing when the response lacks the success flag, has a status other
 * than 200, or carries an empty body. The three strings are kept exactly as given and passed in
 * order when the task runs.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Calls ApiRequests.audioRoomNotAcceptAction with three strings and parses the reply as a CommonTagBean.
 */
public class TripleCommonTagLegacyFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The three strings come before the callback, the reverse of TripleCommonTagFetchTask and the
     * other callback-first tasks.
     */
    public TripleCommonTagLegacyFetchTask(String firstArg, String secondArg, String thirdArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.audioRoomNotAcceptAction(firstArg, secondArg, thirdArg);
        String responseResult = null;
        // Success false or any code other than 200 leaves responseResult null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // The result is null here, so the caller gets null rather than a parsed bean.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
