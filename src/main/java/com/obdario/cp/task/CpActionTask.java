/*
 * Sends a CP action string to the server, passes the same string to the base class's router and
 * parses the reply into CpActionResult tagged with that string. The static requesting flag is
 * shared by every instance of this class and is cleared as each task finishes.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * CP操作
 */
public class CpActionTask extends CpBaseTask<String, String, CpActionResult> {

    // 是否正在请求
    public static volatile boolean requesting = false;

    public String params;

    public CpActionTask(AsyncTaskCallback<CpActionResult> asyncTaskCallback, String params) {
        super(asyncTaskCallback);
        this.params = params;
    }

    @Override
    protected CpActionResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.acceptCp(params);
        String responseBody = "";
        if (response.success && response.code == 200) responseBody = response.body;
        // route is called with params after the request whether or not it succeeded, and before
        // the body is parsed.
        UrlRouter.route(params);
        CpActionResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpActionResult.class);
            // The sent string is copied onto the result, but only when parsing produced an object.
            if (result != null)
                result.setParams(params);
        }
        return result;
    }

    @Override
    protected void onPostExecute(CpActionResult result) {
        // Cleared before the inherited handling runs, so the flag is reset even when result is
        // null.
        requesting = false;
        super.onPostExecute(result);
    }
}
