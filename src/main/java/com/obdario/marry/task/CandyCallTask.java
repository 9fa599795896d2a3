/*
 * Requests ApiRequests.callCandies in the background with three strings fixed at construction, and
 * yields a parsed MarryCandyCallResult or null. The body is kept only for a successful response
 * with code 200. StringUtils2.isEmpty then decides between returning null and parsing with
 * JsonParser.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryCandyCallResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CandyCallTask extends TagBeanAsyncTask<Void, Integer, MarryCandyCallResult>{

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public CandyCallTask(AsyncTaskCallback<MarryCandyCallResult> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected MarryCandyCallResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.callCandies(firstArg, secondArg, thirdArg);
        String result = null;
        // Both conditions must hold. A success flag with code 404 still leaves result null, so no
        // error body is ever parsed.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null :
                JsonParser.fromJson(result, MarryCandyCallResult.class);
    }
}
