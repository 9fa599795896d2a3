/*
 * Requests the crystal flower details between two users in the background. A successful, non-empty
 * response is parsed into CrystalFlowerDetailsResult with the inherited gson parser. A failed
 * status or an empty body yields null, which is handed on through the superclass's onPostExecute.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 水晶花详情
 */
public class CrystalFlowerDetailsTask extends TagBeanAsyncTask<Void, Integer, CrystalFlowerDetailsResult> {
    /**
     * Static and volatile, so it is shared by all instances and visible across threads; this class
     * only ever clears it, in onPostExecute.
     */
    public static volatile boolean fetching = false;
    private String userId      = "";
    private String otherUserId = "";

    public CrystalFlowerDetailsTask(String userId, String otherUserId, AsyncTaskCallback<CrystalFlowerDetailsResult> callback) {
        super(callback);
        this.userId = userId;
        this.otherUserId = otherUserId;
    }

    @Override
    protected CrystalFlowerDetailsResult doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.getLoveCrystalDetail(userId, otherUserId);
        CrystalFlowerDetailsResult result = null;
        String data = null;
        // Only a success flag together with code 200 lets the body through; any other response
        // leaves data null.
        if (response.success && response.code == 200) {
            data = response.data;
        }

        if (StringUtils2.isNotEmpty(data)) {
            result = gsonParser.parse(data, CrystalFlowerDetailsResult.class);
        }

        return result;
    }

    @Override
    protected void onPostExecute(CrystalFlowerDetailsResult result) {
        // Cleared before the superclass callback runs, so code reacting to the result already sees
        // no fetch in progress.
        fetching = false;
        super.onPostExecute(result);
    }
}
