/*
 * Requests intimacy symbol data through ApiRequests.getIntimacySymbol for one user id set at
 * construction and parses it into an IntimacyIdentificationPageResult. Execute arguments are not
 * used.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class IntimacyIdentificationPageTask extends TagBeanAsyncTask<Void, Integer, IntimacyIdentificationPageResult> {

    private String userId;

    public IntimacyIdentificationPageTask(String userId, AsyncTaskCallback<IntimacyIdentificationPageResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected IntimacyIdentificationPageResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getIntimacySymbol(userId);
        // Starts as an empty string and stays empty on failure, while null data makes it null. The
        // isNotEmpty test covers both cases, so the method then returns null without parsing.
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        IntimacyIdentificationPageResult bean = null;
        if (StringUtils2.isNotEmpty(result)) {
            // Parse failures propagate as the JSONException declared on doInBackground.
            bean = jsonParser.parse(result, IntimacyIdentificationPageResult.class);
        }
        return bean;
    }
}
