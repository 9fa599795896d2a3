/*
 * Calls ApiRequests.acceptInvitePk with four strings and parses the reply into a CommonTagBean. A
 * response that is not flagged successful with status 200, or whose body is empty, produces null.
 * The declared JSONException is the only other way doInBackground can end without a result.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class QuadCommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    /**
     * All four strings are required by position, with the callback last.
     */
    public QuadCommonTagFetchTask(String firstArg, String secondArg, String thirdArg, String fourthArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptInvitePk(firstArg, secondArg, thirdArg, fourthArg);
        String responseResult = null;
        // Either a failed flag or a non-200 code leaves responseResult null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
