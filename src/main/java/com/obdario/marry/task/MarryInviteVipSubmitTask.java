/*
 * Calls ApiRequests.inviteMarryVip in the background, sending a user id, a list of target ids and
 * a token, and parses a successful reply into a MarryInviteVipSubmitResult. After the base
 * post-execute step, it clears a static running flag.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryInviteVipSubmitResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import java.util.List;

import org.json.JSONException;

public class MarryInviteVipSubmitTask extends TagBeanAsyncTask<Void, Integer, MarryInviteVipSubmitResult> {
    private String userId;
    /**
     * The caller's list reference is stored, not copied, so changes made to that list before
     * doInBackground runs are what inviteMarryVip receives.
     */
    private List<String> targetIds;
    private String token;
    /**
     * Static and shared by all instances; this class only ever clears it.
     */
    public static boolean running;

    public MarryInviteVipSubmitTask(AsyncTaskCallback<MarryInviteVipSubmitResult> callback, String userId, List<String> targetIds, String token) {
        super(callback);
        this.userId = userId;
        this.targetIds = targetIds;
        this.token = token;
    }

    @Override
    protected MarryInviteVipSubmitResult doInBackground(Void... voids) throws JSONException {
        // Field order in the call is userId, targetIds, token, matching the constructor.
        HttpClient.ApiResponse response = ApiRequests.inviteMarryVip(userId, targetIds, token);
        String responseData = null;
        // Both success and code 200 are required; otherwise responseData stays null and null is
        // returned.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        return JsonParser.fromJson(responseData, MarryInviteVipSubmitResult.class);
    }

    @Override
    protected void onPostExecute(MarryInviteVipSubmitResult marryInviteVipSubmitResult) {
        super.onPostExecute(marryInviteVipSubmitResult);
        // Cleared after super.onPostExecute, so the base step still sees running as true.
        running = false;
    }
}
