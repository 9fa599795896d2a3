/*
 * Requests a task reward for the given user through ApiRequests.receiveTaskReward. A successful,
 * non-empty reply is parsed into a RedPacketBean for the callback, and any other outcome yields
 * null.
 */
package com.obdario.more.asynctask;

import com.obdario.more.entity.RedPacketBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class RedPacketTask extends TagBeanAsyncTask<Void, Integer, RedPacketBean> {
    private String userId;

    public RedPacketTask(AsyncTaskCallback<RedPacketBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected RedPacketBean doInBackground(Void... voidArr) throws JSONException {
        // The user id is fixed at construction, and execute arguments are not used.
        HttpClient.ApiResponse apiResponse = ApiRequests.receiveTaskReward(this.userId);
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.data;
            if (StringUtils2.isNotEmpty(result)) {
                return jsonParser.parse(result, RedPacketBean.class);
            }
        }
        return null;
    }
}
