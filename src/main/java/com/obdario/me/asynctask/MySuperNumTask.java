/*
 * Requests a list through ApiRequests.getSuperNameList for a user and target and converts a
 * successful reply into a MySuperNumResult with the inherited jsonUtil. The ids are forwarded
 * unchecked. The execute parameters are not used.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class MySuperNumTask extends BaseAsyncTask<String, String, MySuperNumResult> {

    private String userId;
    private String targetId;
    public MySuperNumTask(AsyncTaskCallback<MySuperNumResult> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected MySuperNumResult runInBackground(String... strings) throws JSONException {

        String data = null;
        ApiResponse response = ApiRequests.getSuperNameList(userId, targetId);
        if (response.success && response.code == 200)
            data = response.data;

        // An empty body, or any reply other than a successful 200, leaves data null and ends the
        // task with a null result for the callback.
        if (StringUtils2.isEmpty(data)) {
            return null;
        }

        return jsonUtil.fromJson(data, MySuperNumResult.class);
    }
}
