/*
 * Calls ApiRequests.getMarryInvitationVip for a user in the background and parses a successful
 * reply into a MarryInviteVipPageResult. When the task finishes, it clears a shared running flag
 * before letting the base class run its post-execute step.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryInviteVipPageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryInviteVipPageTask extends TagBeanAsyncTask<Void, Integer, MarryInviteVipPageResult> {
    private String userId;
    /**
     * Volatile, unlike the plain running flags in sibling tasks, so a write on one thread becomes
     * visible to reads on others; static, so one flag serves every instance.
     */
    public static volatile boolean running;

    public MarryInviteVipPageTask(AsyncTaskCallback<MarryInviteVipPageResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryInviteVipPageResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryInvitationVip(userId);
        String responseData = null;
        // Success and code 200 must both hold, or null is returned without parsing.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        return JsonParser.fromJson(responseData, MarryInviteVipPageResult.class);
    }

    @Override
    protected void onPostExecute(MarryInviteVipPageResult marryInviteVipPageResult) {
        // Cleared before super.onPostExecute, the reverse of sibling tasks, so code run inside the
        // base method already reads running as false.
        running = false;
        super.onPostExecute(marryInviteVipPageResult);
    }
}
