/*
 * Fetches common tags for one parameter string on a background thread and turns the response into
 * a CommonTagBean, or null when the request does not both succeed and return code 200, or returns
 * empty data. The static running flag is shared by every instance and is cleared after the parent
 * class handles the result.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    public static boolean running;
    private String param;

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String param) {
        super(asyncTaskCallback);
        this.param = param;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCommonTags(param);
        // Both conditions are required: a response flagged successful but with code 500 yields
        // null json and therefore a null result.
        String json = (response.success && response.code == 200) ? response.data : null;
        return StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean
    ) {
        super.onPostExecute(commonTagBean);
        // Cleared after super.onPostExecute, so while the parent handles the result the flag still
        // holds its earlier value.
        running = false;
    }
}
