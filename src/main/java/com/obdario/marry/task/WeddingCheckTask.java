/*
 * Calls ApiRequests.checkUpdateWedding with three strings in constructor order, with the callback
 * passed last, and parses a successful 200 body into a MarryWeddingCheckResult.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class WeddingCheckTask extends TagBeanAsyncTask<Void, Integer, MarryWeddingCheckResult> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public WeddingCheckTask(String firstArg, String secondArg, String thirdArg, AsyncTaskCallback<MarryWeddingCheckResult> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected MarryWeddingCheckResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkUpdateWedding(firstArg, secondArg, thirdArg);
        String body = null;
        // Any failure or other code leaves body null, for example a 204 reply. When
        // StringUtils2.isEmpty reports the body empty, the task returns null instead of parsing.
        if (response.success && response.code == 200) {
            body = response.data;
        }
        return StringUtils2.isEmpty(body) ? null : JsonParser.fromJson(body, MarryWeddingCheckResult.class);
    }
}
