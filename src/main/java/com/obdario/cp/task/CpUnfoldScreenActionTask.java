/*
 * Posts an open action through openCpUnfoldScreen for one request string on the background thread
 * and parses the reply into CpUnfoldScreenActionResult for the constructor's callback. Execute
 * arguments are ignored.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpUnfoldScreenActionTask extends CpBaseTask<String, String, CpUnfoldScreenActionResult> {

    private String requestParam;

    public CpUnfoldScreenActionTask(AsyncTaskCallback<CpUnfoldScreenActionResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpUnfoldScreenActionResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.openCpUnfoldScreen(requestParam);

        String content = "";
        // The body is kept only on success with HTTP 200. An empty content string makes the method
        // return null without parsing.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpUnfoldScreenActionResult result = jsonParser.parse(content, CpUnfoldScreenActionResult.class);
            return result;
        }
        return null;
    }
}
