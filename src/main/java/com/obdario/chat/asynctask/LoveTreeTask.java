/*
 * Loads the love tree data for a user and parses the body with a new GsonParser into a
 * LoveTreeResult, which is returned for the callback. A failed request, a status other than 200 or
 * an empty body skips parsing and gives null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LoveTreeTask extends BaseAsyncTask<String, Void, LoveTreeResult> {

    private String userId;

    public LoveTreeTask(String userId, AsyncTaskCallback<LoveTreeResult> callback) {
        super(callback);
        this.userId = userId;

    }

    @Override
    protected LoveTreeResult runInBackground(String... s) throws JSONException {

        // Both the success flag and a 200 code are required before the body is read.
        HttpClient.ApiResponse response = ApiRequests.getLoveTree(userId);
        String response_result = null;
        if (response.success && response.code == 200) {
            response_result = response.content;
        }
        if (StringUtils2.isNotEmpty(response_result)) {
            LoveTreeResult loveTreeResult = new GsonParser().parse(response_result, LoveTreeResult.class);
            // A non-zero errno goes to the error path with the dialog button as its data.
            UrlRouter.route(loveTreeResult); if (routedToError) error.setData(loveTreeResult.button);
            return loveTreeResult;
        }
        return null;
    }
}
