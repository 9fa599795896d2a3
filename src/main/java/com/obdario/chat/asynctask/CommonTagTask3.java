/*
 * Fetches the missed-call reminder for a tag name in the background and parses it into a
 * CommonTagBean. The bean, or null on a failed, non-200 or empty reply, goes to the callback. A
 * static flag shared by all instances is cleared once the task completes.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagTask3 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    public static volatile boolean isRunning = false;//标记异步任务是否已经执行
    private String tagName = "";

    public CommonTagTask3(AsyncTaskCallback<CommonTagBean> callback, String tagName) {
        super(callback);
        this.tagName = tagName;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String content = null;
        ApiResponse response = ApiRequests.getMissedCallRemind(tagName);
        if (response.success && response.code == 200) content = response.data;

        CommonTagBean bean = null;
        if (!StringUtils2.isEmpty(content)) {
            bean = jsonParser.parse(content, CommonTagBean.class);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        // The flag is cleared before the callback runs, so a callback that checks it, for example
        // before starting another request, already sees false.
        isRunning = false;
        super.onPostExecute(commonTagBean);
    }
}
