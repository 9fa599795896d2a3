/*
 * Submits a mic application through ApiRequests.applyMic in the background, passing the three
 * constructor strings in order, and returns the reply parsed as a CommonTagBean.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ApplyMicTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String arg1;
    private String arg2;
    private String arg3;


    public ApplyMicTask(AsyncTaskCallback<CommonTagBean> callback, String arg1, String arg2, String arg3) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.applyMic(arg1, arg2, arg3);
        // Both conditions must hold for the body to be used: success with code 200 keeps the data,
        // and anything else maps to null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        // Null and empty bodies alike end the task with a null result rather than a parse attempt.
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, CommonTagBean.class);
    }
}
