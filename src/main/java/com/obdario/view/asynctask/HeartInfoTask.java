/*
 * Loads heart information for one user id in the background and parses the reply into a
 * HeartInfoResult for the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.HeartInfoResult;

import org.json.JSONException;

public class HeartInfoTask extends CallbackAsyncTask<Void, Integer, HeartInfoResult> {
    private String userId;
    public static boolean loading = false;

    public HeartInfoTask(AsyncTaskCallback<HeartInfoResult> asyncTaskCallback , String id) {
        super(asyncTaskCallback);
        userId = id;
    }

    @Override
    protected HeartInfoResult doInBackground(Void... params) throws JSONException  {
        // The execute arguments are ignored; the user id given to the constructor is the only
        // request input.
        HttpClient.ApiResponse response = ApiRequests.getHeartInfo(userId);
        // Unless the call succeeded with status 200, json stays null and the task yields null
        // instead of parsing.
        String json = response.success && response.code == 200 ? response.body : null;;
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            return JsonUtils.parse(json, HeartInfoResult.class);
        }
    }
}
