/*
 * Sends a miss request for the given user id and parses the reply into an IntimacyMissResult; a
 * failed request, a non-200 code or an empty body returns null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class IntimacyMissTask extends TagBeanAsyncTask<Void, Integer, IntimacyMissResult> {

    private String userId;

    /**
     * Static and volatile, so every instance and thread reads the same flag.
     */
    public static volatile boolean isRunning = false;

    public IntimacyMissTask(String userId, AsyncTaskCallback<IntimacyMissResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected IntimacyMissResult doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.missTa(userId);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The double negative rejects null as well as empty text before parsing.
        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        return JsonParser.parse(result, IntimacyMissResult.class);
    }

    @Override
    protected void onPostExecute(IntimacyMissResult result) {
        // Adds nothing to the base class behaviour; the result is passed on unchanged.
        super.onPostExecute(result);
    }
}
