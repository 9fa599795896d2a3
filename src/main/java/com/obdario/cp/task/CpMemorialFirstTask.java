/*
 * Fetches the list from getCpFirstList for one request string on the background thread and parses
 * it into CpMemorialFirstResult for the callback. Execute arguments are ignored.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpMemorialFirstResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpMemorialFirstTask extends CpBaseTask<String, String, CpMemorialFirstResult> {

    private String requestParam;

    public CpMemorialFirstTask(AsyncTaskCallback<CpMemorialFirstResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpMemorialFirstResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpFirstList(requestParam);

        String content = "";
        // Content is taken only on success with HTTP 200. An empty result leads to null instead of
        // a parse attempt.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpMemorialFirstResult result = jsonParser.parse(content, CpMemorialFirstResult.class);
            return result;
        }
        return null;
    }
}
