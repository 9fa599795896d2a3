/*
 * Calls ApiRequests.getMarriageRemind for a user in the background and parses a successful body
 * into a CommonTagBean for the callback. Once the base class has finished its post-execute step,
 * it clears a class-wide running flag.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagFlagTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    /**
     * Static, so one flag is shared by every instance of this task; this class only ever sets it
     * to false.
     */
    public static boolean running;

    public CommonTagFlagTask2(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarriageRemind(userId);
        String responseData = null;
        // A code other than 200, even with success set, keeps responseData null, so the method
        // returns null without parsing.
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
        // Cleared after super.onPostExecute, so code run inside the base method still reads
        // running as true.
        running = false;
    }
}
