/*
 * Calls ApiRequests.acceptMarriageReserve for a user in the background and parses a successful
 * reply into a MarryReserveActionResult for the callback. After the base post-execute step, it
 * clears a static running flag.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryReserveActionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryReserveActionTask extends TagBeanAsyncTask<Void, Integer, MarryReserveActionResult> {

    /**
     * One static flag shared by every instance; this class only writes false to it.
     */
    public static boolean running;
    private String userId;

    public MarryReserveActionTask(String userId, AsyncTaskCallback<MarryReserveActionResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryReserveActionResult doInBackground(Void... voids) throws JSONException {
        // The result type is shared with MarryReserveRetryTask, so one callback type can handle
        // replies from both tasks.
        HttpClient.ApiResponse response = ApiRequests.acceptMarriageReserve(userId);
        String responseData = null;
        // Success with a code other than 200, for example 500, leaves responseData null and
        // returns null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        return JsonParser.fromJson(responseData, MarryReserveActionResult.class);
    }

    @Override
    protected void onPostExecute(MarryReserveActionResult marryReserveActionResult) {
        super.onPostExecute(marryReserveActionResult);
        // Reset after super.onPostExecute, so the base method still reads running as true.
        running = false;
    }
}
