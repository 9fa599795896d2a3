/*
 * Loads wedding data through ApiRequests.getMarryMyWedding, passing the single constructor string,
 * and parses the reply as a MarryWeddingResult. The static weddingLoading flag, common to all
 * instances, is cleared at post-execution.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryWeddingResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchWeddingTask extends TagBeanAsyncTask<Void, Integer, MarryWeddingResult> {

    public static boolean weddingLoading = false;
    private String arg1;

    public FetchWeddingTask(String arg1, AsyncTaskCallback<MarryWeddingResult> callback) {
        super(callback);
        this.arg1 = arg1;

    }

    @Override
    protected MarryWeddingResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryMyWedding(arg1);
        // Success and code 200 are both required; for example, success false with code 200 gives
        // null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, MarryWeddingResult.class);
    }

    @Override
    protected void onPostExecute(MarryWeddingResult marryWeddingResult) {
        super.onPostExecute(marryWeddingResult);
        // Reset even when the result is null, since no check precedes it.
        weddingLoading = false;
    }

}
