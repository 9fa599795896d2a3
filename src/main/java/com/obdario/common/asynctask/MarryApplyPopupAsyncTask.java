/*
 * Loads the marriage-apply popup data for a user and parses it into MarryApplyPopupResult, or
 * returns null when nothing usable came back. A static volatile popupLoading flag, shared across
 * instances and threads, is reset when the result arrives.
 */
package com.obdario.common.asynctask;

import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class MarryApplyPopupAsyncTask extends TagBeanAsyncTask<Void, Integer, MarryApplyPopupResult> {
    public static volatile boolean popupLoading = false;
    private String userId;
    public MarryApplyPopupAsyncTask(String userId, AsyncTaskCallback<MarryApplyPopupResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryApplyPopupResult f(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryApplyPopup(userId);
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Only an empty body is rejected here; a body made only of spaces still goes to JsonUtils.
        if(!StringUtils2.isEmpty(result)) {
            return JsonUtils.fromJson(result, MarryApplyPopupResult.class);
        }
        return null;
    }

    @Override
    protected void m(MarryApplyPopupResult marryApplyPopupResult) {
        // Reset before super.m runs, so whatever the parent does with the result already sees the
        // flag as false.
        popupLoading = false;
        super.m(marryApplyPopupResult);
    }
}
