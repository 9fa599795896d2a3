/*
 * Requests the user's data through ApiRequests.wearBackpackItem on a background thread and parses
 * the reply into a CommonTagBean for the callback given to the TagBeanAsyncTask base.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public CommonTagTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.wearBackpackItem(userId);
        // Both the success flag and code 200 are required; a 200 reply without success, or any
        // other code, leaves result null and the task yields null.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        return StringUtils2.isEmpty(result) ? null : jsonParser.parse(result, CommonTagBean.class);
    }
}
