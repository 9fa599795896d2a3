/*
 * Calls ApiRequests.createPkInternal with a user id and token on a worker thread and returns the
 * reply parsed as CommonTagBean. It returns null when the call fails, the code is not 200 or the
 * body is empty. Its volatile static running flag is cleared before the result reaches the parent
 * class.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPairTask3 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * Volatile, so a write from one thread is seen by reads on others; every instance shares it.
     */
    public static volatile boolean running;

    private String userId;
    private String token;

    public CommonTagPairTask3(String userId, String token, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.createPkInternal(userId, token);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        running = false;
        super.onPostExecute(commonTagBean);
    }
}
