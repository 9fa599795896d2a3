/*
 * Calls ApiRequests.liveMikeAction with three strings kept from the constructor in the same order.
 * A successful 200 body is parsed into a CommonTagBean, and the task returns null when no body is
 * kept. After the base onPostExecute runs, the static running flag is reset.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagFlagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * Static, so it is shared by all instances. It is cleared only in onPostExecute, after super
     * has handled the bean.
     */
    public static boolean running;

    public CommonTagFlagTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.liveMikeAction(firstArg, secondArg, thirdArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        running = false;
    }
}
