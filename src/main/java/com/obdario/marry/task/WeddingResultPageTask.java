/*
 * Fetches a wedding result page through ApiRequests.getMarryWeddingResult and parses a successful
 * 200 body into a MarryWeddingResultPageResult, or returns null when no body is kept. The two
 * constructors fill different fields, and doInBackground always sends all three.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class WeddingResultPageTask extends TagBeanAsyncTask<Void, Integer, MarryWeddingResultPageResult> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * Sets only firstArg. secondArg and thirdArg stay null and are passed to the request as null.
     */
    public WeddingResultPageTask(String tagKey, AsyncTaskCallback<MarryWeddingResultPageResult> callback) {
        super(callback);
        this.firstArg = tagKey;
    }

    /**
     * Sets only secondArg and thirdArg, so firstArg reaches the request as null.
     */
    public WeddingResultPageTask(String secondArg, String thirdArg, AsyncTaskCallback<MarryWeddingResultPageResult> callback) {
        super(callback);
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected MarryWeddingResultPageResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryWeddingResult(firstArg, secondArg, thirdArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryWeddingResultPageResult.class);
    }
}
