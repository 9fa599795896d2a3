/*
 * Calls ApiRequests.refuseMarryReserve for a user in the background and parses a successful reply
 * into a MarryReserveActionResult. After the base post-execute step, it clears this class's own
 * static running flag.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryReserveActionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryReserveRetryTask extends TagBeanAsyncTask<Void, Integer, MarryReserveActionResult> {

    private String userId;
    /**
     * Static and separate from MarryReserveActionTask.running; this class only clears it.
     */
    public static boolean running;

    public MarryReserveRetryTask(String userId, AsyncTaskCallback<MarryReserveActionResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryReserveActionResult doInBackground(Void... voids) throws JSONException {
        // The reply is parsed into MarryReserveActionResult, the same type MarryReserveActionTask
        // uses, so one callback type fits both tasks.
        HttpClient.ApiResponse response = ApiRequests.refuseMarryReserve(userId);
        String responseData = null;
        // Example: success true with code 401 fails this check, so responseData stays null and
        // null is returned.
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
        // Cleared after super.onPostExecute, so code run inside the base step still sees running
        // as true.
        running = false;
    }
}
