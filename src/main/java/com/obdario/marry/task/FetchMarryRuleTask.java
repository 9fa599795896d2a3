/*
 * Fetches the marriage rule description, which needs no arguments, through
 * ApiRequests.getMarryRuleDesc and parses it into a MarryRuleDialogResult. The static
 * marryRuleLoading flag is reset when the task finishes.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryRuleDialogResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchMarryRuleTask extends TagBeanAsyncTask<Void, Integer, MarryRuleDialogResult> {

    /**
     * One value shared by all instances; this class only ever writes false to it.
     */
    public static boolean marryRuleLoading = false;

    public FetchMarryRuleTask(AsyncTaskCallback<MarryRuleDialogResult> callback) {
        super(callback);
    }

    @Override
    protected MarryRuleDialogResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryRuleDesc();
        // Unsuccessful or non-200 responses become null and end the task with a null result.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, MarryRuleDialogResult.class);
    }

    @Override
    protected void onPostExecute(MarryRuleDialogResult result) {
        super.onPostExecute(result);
        // Cleared after the base post-execute step, whether or not a result was parsed.
        marryRuleLoading = false;
    }

}
