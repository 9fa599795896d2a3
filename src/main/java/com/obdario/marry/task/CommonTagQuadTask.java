/*
 * Submits ApiRequests.applyMarryMic with four strings, kept in constructor order from t1 to t4,
 * and parses a successful 200 body into a CommonTagBean or returns null when no body is kept.
 * onPostExecute hands the bean to the base class first and then clears the static running flag.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagQuadTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    /**
     * Static, so it is shared across instances. This class only resets it.
     */
    public static boolean running;

    public CommonTagQuadTask(AsyncTaskCallback<CommonTagBean> callback, String t1, String t2, String t3, String t4) {
        super(callback);
        this.firstArg = t1;
        this.secondArg = t2;
        this.thirdArg = t3;
        this.fourthArg = t4;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.applyMarryMic(firstArg, secondArg, thirdArg, fourthArg);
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
