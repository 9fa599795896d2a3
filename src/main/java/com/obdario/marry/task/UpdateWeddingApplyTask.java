/*
 * Requests the update-wedding-apply popup content through ApiRequests.getUpdateWeddingApplyPopup
 * with one string and parses it into a MarryUpdateWeddingApplyResult. The static
 * updateWeddingApplyLoading flag is reset after the base post-execute step.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryUpdateWeddingApplyResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class UpdateWeddingApplyTask extends TagBeanAsyncTask<Void, Integer, MarryUpdateWeddingApplyResult> {

    /**
     * Static and shared by every instance; within this class it is only reset, never set to true.
     */
    public static boolean updateWeddingApplyLoading = false;
    private String arg1;

    public UpdateWeddingApplyTask(String arg1,AsyncTaskCallback<MarryUpdateWeddingApplyResult> callback) {
        super(callback);
        this.arg1 = arg1;
    }

    @Override
    protected MarryUpdateWeddingApplyResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getUpdateWeddingApplyPopup(arg1);
        // Any failure or non-200 code yields null, so the empty check below returns null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, MarryUpdateWeddingApplyResult.class);
    }

    @Override
    protected void onPostExecute(MarryUpdateWeddingApplyResult result) {
        super.onPostExecute(result);
        // Runs after super.onPostExecute, so that step still sees the flag as true; the reset also
        // happens for null results.
        updateWeddingApplyLoading = false;
    }

}
