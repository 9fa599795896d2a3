/*
 * Requests banner data for the single parameter given at construction and parses the response into
 * a DynamicBannerResult with GsonParser; BaseAsyncTask and its callback handle delivery of the
 * result.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DynamicBannerTask extends BaseAsyncTask<String, Integer, DynamicBannerResult> {

    private String param;

    public DynamicBannerTask(String para, AsyncTaskCallback<DynamicBannerResult> callback) {
        super(callback);
        this.param = para;
    }

    @Override
    protected DynamicBannerResult doInBackground(String... strings) throws JSONException {
        // Arguments passed to execute are ignored; only the constructor parameter is sent.
        HttpClient.ApiResponse apiResponse = ApiRequests.adBlog(param);
        String result = null;
        if (apiResponse.success && apiResponse.statusCode == 200) {
            result = apiResponse.content;
        }
        // A non-200 response or an empty body produces null, which is passed on as the task
        // result.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        DynamicBannerResult dynamicBannerResult = new GsonParser().parse(result, DynamicBannerResult.class);
        return dynamicBannerResult;
    }
}
