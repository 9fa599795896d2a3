/*
 * Loads the introduction data from getCpUnfoldScreenIndex for one request string on the background
 * thread and parses it into CpUnfoldScreenIntroduceResult for the callback. The varargs passed to
 * execute are unused.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpUnfoldScreenIntroduceTask extends CpBaseTask<String, String, CpUnfoldScreenIntroduceResult> {

    private String requestParam;

    public CpUnfoldScreenIntroduceTask(AsyncTaskCallback<CpUnfoldScreenIntroduceResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpUnfoldScreenIntroduceResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpUnfoldScreenIndex(requestParam);

        String content = "";
        // Both the success flag and status 200 must hold for content to be filled. Otherwise the
        // task returns null instead of a parsed result.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpUnfoldScreenIntroduceResult result = jsonParser.parse(content, CpUnfoldScreenIntroduceResult.class);
            return result;
        }
        return null;
    }
}
