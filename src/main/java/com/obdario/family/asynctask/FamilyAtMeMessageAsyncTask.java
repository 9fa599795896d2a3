/*
 * Loads the family message list through ApiRequests.assignmeMessageList on a background thread. It
 * returns a FamilyAtMeMessageResult, or null when the request fails, the code is not 200 or the
 * body is empty.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.network.api.HttpClient;

public class FamilyAtMeMessageAsyncTask extends BaseAsyncTask<String, Integer, FamilyAtMeMessageResult> {
    public FamilyAtMeMessageAsyncTask(AsyncTaskCallback<FamilyAtMeMessageResult> cb) {
        super(cb);
    }

    @Override
    protected FamilyAtMeMessageResult doInBackground(String... params) {
        // Callers must pass at least four params in the order assignmeMessageList takes them;
        // fewer throws ArrayIndexOutOfBoundsException on the background thread.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.assignmeMessageList(params[0], params[1], params[2], params[3]);
        String resultStr = (response.success && response.code == 200) ? response.body : null;

        if (StringUtils2.isNotEmpty(resultStr)) {
            return JsonUtils.fromJson(resultStr, FamilyAtMeMessageResult.class);
        } else {
            return null;
        }
    }
}
