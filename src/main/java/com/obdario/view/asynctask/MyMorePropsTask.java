/*
 * Loads a user's backpack through ApiRequests.getBackpack on a background thread and parses the
 * body into a MyMorePropsResult for the callback supplied to TagBeanAsyncTask.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.MyMorePropsResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class MyMorePropsTask extends TagBeanAsyncTask<Void, Integer, MyMorePropsResult> {

    private String userId;

    public MyMorePropsTask(String userId, AsyncTaskCallback<MyMorePropsResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MyMorePropsResult doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.getBackpack(userId);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // An empty or null body, including every failed or non-200 reply, yields null without
        // calling the parser.
        return StringUtils2.isEmpty(result) ? null : jsonParser.parse(result, MyMorePropsResult.class);
    }
}
