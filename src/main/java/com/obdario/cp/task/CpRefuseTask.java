/*
 * Sends a refusal for one inviteId and returns the parsed CpRefuseResult tagged with that
 * inviteId. doInBackground calls ApiRequests.refuseCp, and onPostExecute clears the shared running
 * flag before passing the result to CpBaseTask.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.cp.bean.result.CpRefuseResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 拒绝cp
 */
public class CpRefuseTask extends CpBaseTask<String, String, CpRefuseResult> {


    public String inviteId;
    /**
     * Static, so every CpRefuseTask shares one flag; volatile makes the write in onPostExecute
     * visible to other threads.
     */
    public static volatile boolean running;

    public CpRefuseTask(AsyncTaskCallback<CpRefuseResult> callback, String inviteId) {
        super(callback);
        this.inviteId = inviteId;
    }

    @Override
    protected CpRefuseResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.refuseCp(inviteId);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            CpRefuseResult result = JsonParser.fromJson(responseText, CpRefuseResult.class);
            if (result != null) {
                // The inviteId is copied onto the result, so the code that receives it can tell
                // which invite it answers.
                result.setParams(inviteId);
            }
            return result;
        }
        return null;
    }

    @Override
    protected void onPostExecute(CpRefuseResult result) {
        // Cleared before super.onPostExecute runs, so the flag already reads false at that point,
        // including when result is null.
        running = false;
        super.onPostExecute(result);
    }
}
