/*
 * Sends the open-mike action for a marriage invitation through
 * ApiRequests.actionMarryInviteOpenMike, with the three constructor strings in order, and returns
 * the server reply parsed as a CommonTagBean. No loading flag is kept.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchCommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String arg1;
    private String arg2;
    private String arg3;

    public FetchCommonTagTask(AsyncTaskCallback<CommonTagBean> callback, String arg1, String arg2, String arg3) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.actionMarryInviteOpenMike(arg1, arg2, arg3);
        // Requires success and code 200; for example, code 403 yields null, and the task then
        // returns null without parsing.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, CommonTagBean.class);
    }

    /**
     * Only delegates to the base class; nothing extra runs after the base post-execute handling.
     */
    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
    }

}
