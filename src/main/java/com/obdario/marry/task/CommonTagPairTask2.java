/*
 * Calls ApiRequests.marryLiveMikeAction with a user id and a target id in the background and
 * parses a successful reply into a CommonTagBean for the callback. After the base post-execute
 * step, it resets a running flag shared by all instances.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagPairTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String targetId;
    /**
     * Static and shared across instances; this class only clears it and leaves setting it to other
     * code.
     */
    public static boolean running;

    public CommonTagPairTask2(AsyncTaskCallback<CommonTagBean> callback, String userId,String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.marryLiveMikeAction(userId,targetId);
        String responseData = null;
        // Both checks must hold; a successful transport with any other status code still ends in a
        // null result.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        // Reset after super.onPostExecute, so the base method still observes running as true while
        // it executes.
        running = false;
    }
}
