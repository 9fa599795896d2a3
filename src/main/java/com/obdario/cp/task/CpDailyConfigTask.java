/*
 * Loads the diary page configuration for one request string on the background thread and parses
 * the reply into CpDailyConfigResult for the constructor's callback. Execute arguments are unused.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpDailyConfigTask extends CpBaseTask<Void, Integer, CpDailyConfigResult> {

    private String requestParam;

    public CpDailyConfigTask(AsyncTaskCallback<CpDailyConfigResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpDailyConfigResult doInBackground(Void... voids) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpDiaryPage(requestParam);

        String content = "";
        // Only a successful call with HTTP 200 fills content. Any other outcome, or an empty body,
        // yields null instead of a parse.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpDailyConfigResult result = jsonParser.parse(content, CpDailyConfigResult.class);
            return result;
        }
        return null;
    }
}
