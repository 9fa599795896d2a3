/*
 * Calls ApiRequests.refuseApplyMic for one user and parses the reply into a CommonTagBean. A
 * failed or non-200 response, or an empty body, yields null.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByUserTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;


    /**
     * The callback comes first here, unlike the tasks in this package that take it last.
     */
    public CommonTagByUserTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.refuseApplyMic(userId);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }

}
