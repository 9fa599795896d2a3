/*
 * Loads the parameters for starting a private live session with no input of its own, then parses
 * the server data into a PrivateLiveInitResultBean. A result exists only when the response
 * succeeded with code 200 and its data is non-empty; otherwise null is returned. The static
 * running flag shared by all instances is reset after the parent processes the result.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveInitResultBean;

import org.json.JSONException;

/**
 * 直播初始化参数
 */


public class PrivateLiveInitTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveInitResultBean> {
    public static boolean running;

    public PrivateLiveInitTask(AsyncTaskCallback<PrivateLiveInitResultBean> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected PrivateLiveInitResultBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.initPrivateLive();
        String json = (response.success && response.code == 200) ? response.data : null;
        // JSON errors are not caught here; the declared JSONException propagates out of
        // doInBackground.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, PrivateLiveInitResultBean.class);
    }

    @Override
    protected void onPostExecute(PrivateLiveInitResultBean resultBean) {
        super.onPostExecute(resultBean);
        // Cleared only after super.onPostExecute returns.
        running = false;
    }
}
