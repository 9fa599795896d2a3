/*
 * Calls cancelAudioRoomGuestApplication(firstArg) and parses a 200 reply into a CommonTagBean, or
 * returns null for a failed call, a non-200 status or an empty body. The static inProgress flag,
 * shared across instances, is set to false in onPostExecute after the superclass has handled the
 * result.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagSingleTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;

    // Cleared once the request has finished.
    public static boolean inProgress;

    public CommonTagSingleTask(String firstArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.cancelAudioRoomGuestApplication(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, CommonTagBean.class);
        return result;
    }

    @Override
    protected void onPostExecute(CommonTagBean result) {
        super.onPostExecute(result);
        // Cleared even when result is null, so a failed request resets the flag too.
        inProgress = false;
    }
}
