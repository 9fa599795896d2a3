/*
 * Sends a CP clock-in request for the userId and targetId given to the constructor and turns the
 * reply into a CpClockResult. doInBackground ignores its varargs, calls ApiRequests.doCpClock, and
 * parses the body only when the response is a success with code 200.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 打卡任务
 */
public class CpClockTask extends CpBaseTask<String, String, CpClockResult> {

    private String userId;
    private String targetId;

    public CpClockTask(AsyncTaskCallback<CpClockResult> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected CpClockResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.doCpClock(userId, targetId);
        String responseText = "";
        // A response with success false, or with any code other than 200, leaves responseText at
        // its initial "" and leads to the null return below.
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, CpClockResult.class);
        }
        return null;
    }
}
