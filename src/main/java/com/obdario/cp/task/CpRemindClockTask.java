/*
 * Sends a clock reminder through remindCpClock for one request string on the background thread and
 * parses the reply into CpRemindClockResult for the callback. Execute arguments are never read.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpRemindClockResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpRemindClockTask extends CpBaseTask<String, String, CpRemindClockResult> {

    private String requestParam;

    public CpRemindClockTask(AsyncTaskCallback<CpRemindClockResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpRemindClockResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.remindCpClock(requestParam);

        String content = "";
        // A failed call or a non-200 status leaves content empty. The emptiness check then returns
        // null instead of parsing.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpRemindClockResult result = jsonParser.parse(content, CpRemindClockResult.class);
            return result;
        }
        return null;
    }
}
