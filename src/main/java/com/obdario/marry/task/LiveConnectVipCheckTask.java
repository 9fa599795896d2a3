/*
 * Checks through ApiRequests.checkMarriageMic with two strings and parses a successful 200 body
 * into a MarryLiveConnectVipCheckBean. It keeps no static running flag, and its onPostExecute only
 * defers to the base class.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLiveConnectVipCheckBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveConnectVipCheckTask extends TagBeanAsyncTask<Void, Integer, MarryLiveConnectVipCheckBean> {

    private String firstArg;
    private String secondArg;

    public LiveConnectVipCheckTask(AsyncTaskCallback<MarryLiveConnectVipCheckBean> callback, String firstArg, String secondArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected MarryLiveConnectVipCheckBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkMarriageMic(firstArg, secondArg);
        String result = null;
        // Code 200 without the success flag, or success with any other code, leaves result null.
        // The task then returns null once StringUtils2.isEmpty reports the body empty.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryLiveConnectVipCheckBean.class);
    }

    @Override
    protected void onPostExecute(MarryLiveConnectVipCheckBean commonTagBean) {
        super.onPostExecute(commonTagBean);
    }
}
