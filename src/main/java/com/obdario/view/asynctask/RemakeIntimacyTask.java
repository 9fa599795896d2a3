/*
 * Checks remark settings for a user through ApiRequests.checkSetRemark, parses the reply into a
 * RemakeIntimacyBean, and hands it to UrlRouter.handleResult before returning it to the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.RemakeIntimacyBean;

import org.json.JSONException;

public class RemakeIntimacyTask extends CallbackAsyncTask<Void, Integer, RemakeIntimacyBean> {

    private String userId;

    public RemakeIntimacyTask(AsyncTaskCallback<RemakeIntimacyBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected RemakeIntimacyBean doInBackground(Void... params) throws JSONException {
        RemakeIntimacyBean result;
        HttpClient.ApiResponse response = ApiRequests.checkSetRemark(userId);
        // A failed call or non-200 status leaves json null, so the method returns null before
        // UrlRouter is reached.
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        result = JsonUtils.parse(json, RemakeIntimacyBean.class);
        // Called on every parse result, whatever its error number.
        UrlRouter.handleResult(result);
        return result;
    }
}
