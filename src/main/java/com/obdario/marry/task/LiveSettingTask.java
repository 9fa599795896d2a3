/*
 * Reads live settings through ApiRequests.getLiveSetting for one string and parses a successful
 * 200 body into a MarryLiveSettingResult, or returns null when no body is kept. onPostExecute
 * passes the result to the base class and then clears the static running flag.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryLiveSettingResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveSettingTask extends TagBeanAsyncTask<Void, Integer, MarryLiveSettingResult> {

    private String firstArg;

    /**
     * Static, so all instances share it. This class only resets it.
     */
    public static boolean running;

    public LiveSettingTask(String firstArg, AsyncTaskCallback<MarryLiveSettingResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected MarryLiveSettingResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLiveSetting(firstArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryLiveSettingResult.class);
    }

    @Override
    protected void onPostExecute(MarryLiveSettingResult result) {
        super.onPostExecute(result);
        running = false;
    }
}
