/*
 * Calls ApiRequests.checkAudioRoomInvite with a user id and a type and parses the reply into a
 * CommonTagBean. It returns null on a failed, non-200 or empty response. A static isFetching flag
 * is cleared after post-execution.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPairTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Class-wide, and only ever reset in this class, never set; onPostExecute clears it after
     * super.onPostExecute.
     */
    public static boolean isFetching = false;
    private String        userId;
    private String        tagType;

    public CommonTagPairTask(AsyncTaskCallback<CommonTagBean> callback, String param, String type) {
        super(callback);
        this.userId = param;
        this.tagType = type;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.checkAudioRoomInvite(userId, tagType);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        isFetching = false;
    }
}
