/*
 * Runs the live initialisation check on a background thread. A response that did not both succeed
 * and return code 200, or that carries empty data, returns null before anything else happens. A
 * parsed result is first handed to UrlRouter.handleResult inside doInBackground and then returned.
 * The class has no running flag and no onPostExecute override.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveInitCheckResultBean;

import org.json.JSONException;

/**
 * 直播初始化检查
 */


public class PrivateLiveInitCheckTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveInitCheckResultBean> {

    public PrivateLiveInitCheckTask(AsyncTaskCallback<PrivateLiveInitCheckResultBean> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected PrivateLiveInitCheckResultBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkPrivateLiveInit();
        String json = (response.success && response.code == 200) ? response.data : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        PrivateLiveInitCheckResultBean resultBean = JsonUtils.fromJson(json, PrivateLiveInitCheckResultBean.class);
        // Called only for a parsed, non-null json body, and runs inside doInBackground before the
        // result is returned.
        UrlRouter.handleResult(resultBean);
        return resultBean;
    }
}
