/*
 * Requests the initial topic data for the parameter given at construction and parses the response
 * into a DynamicTopicInitResult with the gson instance inherited from BaseAsyncTask, which then
 * delivers it to the callback.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DynamicTopicInitTask extends BaseAsyncTask<String, Integer, DynamicTopicInitResult> {

    private String param;

    public DynamicTopicInitTask(String para, AsyncTaskCallback<DynamicTopicInitResult> callback) {
        super(callback);
        this.param = para;
    }

    @Override
    protected DynamicTopicInitResult doInBackground(String... strings) throws JSONException {
        // Only the constructor parameter is sent; the execute arguments are not read.
        HttpClient.ApiResponse apiResponse = ApiRequests.initBlogTopic(param);
        String result = null;
        if (apiResponse.success && apiResponse.statusCode == 200) {
            result = apiResponse.content;
        }
        // A failed request or an empty body returns null instead of attempting to parse.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        DynamicTopicInitResult topicInitResult = gson.fromJson(result, DynamicTopicInitResult.class);
        return topicInitResult;
    }
}
