/*
 * Calls the rest endpoint with a single parameter string and parses a non-empty body from a
 * successful code 200 response into a PrivateLiveRestResult. Any other outcome returns null. The
 * static running flag is common to every instance and is reset after the parent's onPostExecute
 * has run.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;

import org.json.JSONException;

public class PrivateLiveRestTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveRestResult> {

    public static boolean running;
    private String param;

    public PrivateLiveRestTask(AsyncTaskCallback<PrivateLiveRestResult> asyncTaskCallback, String param) {
        super(asyncTaskCallback);
        this.param = param;
    }

    @Override
    protected PrivateLiveRestResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.restPrivateLive(param);
        String json = (response.success && response.code == 200) ? response.data : null;
        // Empty or failed responses skip parsing and return null, while malformed JSON raises the
        // declared JSONException.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveRestResult.class);
    }

    @Override
    protected void onPostExecute(PrivateLiveRestResult result) {
        super.onPostExecute(result);
        // Static, so clearing it here affects all PrivateLiveRestTask instances.
        running = false;
    }
}
