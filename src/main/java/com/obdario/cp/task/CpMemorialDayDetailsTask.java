/*
 * Loads the commemoration-day details for one request string on the background thread and parses
 * the reply into CpMemorialDayDetailsResult for the constructor's callback. The varargs passed to
 * execute are never read.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpMemorialDayDetailsTask extends CpBaseTask<String, String, CpMemorialDayDetailsResult> {

    private String requestParam;

    public CpMemorialDayDetailsTask(AsyncTaskCallback<CpMemorialDayDetailsResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpMemorialDayDetailsResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpCommemorationDayDetails(requestParam);

        String content = "";
        // Both the success flag and an HTTP 200 status are required before the body is used.
        // Otherwise the method returns null without parsing.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpMemorialDayDetailsResult result = jsonParser.parse(content, CpMemorialDayDetailsResult.class);
            return result;
        }
        return null;
    }
}
