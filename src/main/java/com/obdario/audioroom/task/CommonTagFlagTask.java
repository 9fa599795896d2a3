/*
 * Calls ApiRequests.controlAudioRoomField for one user on a worker thread and returns the reply
 * parsed as CommonTagBean, or null on failure, a non-200 code or an empty body. A static running
 * flag, common to all instances, is cleared once the result is posted.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagFlagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    public static boolean running;

    public CommonTagFlagTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.controlAudioRoomField(userId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, CommonTagBean.class);
    }

    /**
     * Resets running after super.onPostExecute, so the flag reads true during that call.
     */
    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        running = false;
    }
}
