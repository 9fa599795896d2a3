/*
 * Fetches the user list without parameters and parses it into CpUserListResult for the callback. A
 * static volatile isRunning flag, visible across threads, is cleared when the task finishes.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.CpUserListResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.ta.utdid2.android.utils.StringUtils;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpUserListTask extends CpBaseTask<Void, Integer, CpUserListResult> {

    public static volatile boolean isRunning = false;


    public CpUserListTask(AsyncTaskCallback<CpUserListResult> callback) {
        super(callback);
    }

    @Override
    protected CpUserListResult doInBackground(Void... voids) throws JSONException {

        String content = null;

        HttpClient.ApiResponse response = ApiRequests.getCpUserList();

        // Content stays null unless the call succeeded with HTTP 200. StringUtils.isEmpty then
        // short-circuits to null before parsing.
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }

        if (StringUtils.isEmpty(content))
            return null;
        CpUserListResult bean = jsonParser.parse(content, CpUserListResult.class);
        return bean;
    }

    @Override
    protected void onPostExecute(CpUserListResult result) {
        // The flag is cleared before the base's post-execute handling, so any follow-up started
        // from there already sees false.
        isRunning = false;
        super.onPostExecute(result);
    }
}
