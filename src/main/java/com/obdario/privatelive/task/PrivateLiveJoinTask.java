/*
 * Joins a private live session using one parameter string. Data from a successful code 200
 * response is parsed into a PrivateLiveJoinResultBean and given to UrlRouter.handleResult before
 * being returned. A failed, non-200 or empty response returns null right away, so the router is
 * not called. There is no running flag and no onPostExecute override.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;

import org.json.JSONException;

public class PrivateLiveJoinTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveJoinResultBean> {
    private String param;

    public PrivateLiveJoinTask(AsyncTaskCallback<PrivateLiveJoinResultBean> asyncTaskCallback, String param) {
        super(asyncTaskCallback);
        this.param = param;
    }

    @Override
    protected PrivateLiveJoinResultBean doInBackground(Void... params) throws JSONException {
        // The parameter string is passed through unchanged; this task neither checks nor builds
        // it.
        HttpClient.ApiResponse response = ApiRequests.joinPrivateLive(param);
        String json = (response.success && response.code == 200) ? response.data : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        PrivateLiveJoinResultBean resultBean = JsonUtils.fromJson(json, PrivateLiveJoinResultBean.class);
        // Reached only with a parsed bean, after the early return for empty data has been passed.
        UrlRouter.handleResult(resultBean);
        return resultBean;
    }
}
