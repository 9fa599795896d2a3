/*
 * Sends userId and targetId to the two-argument ApiRequests.doHehun in the background and parses a
 * successful reply into a FitDegreeCheckBean for the callback. Unlike BaseBeanTask2, this task
 * does not check the ids, so empty or null ids still reach the request.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.FitDegreeCheckBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 契合度---是否可以检测
 */
public class FitDegreeCheckTask extends TagBeanAsyncTask<Void, Integer, FitDegreeCheckBean> {

    private String userId;
    private String targetId;

    public FitDegreeCheckTask(AsyncTaskCallback<FitDegreeCheckBean> asyncTaskCallback, String userId, String targetId) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected FitDegreeCheckBean runInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.doHehun(userId, targetId);
        if (response.success && response.code == 200)
            data = response.data;

        // Data is filled only by a 200 reply with success set. Any other reply, or an empty body,
        // falls through to return null.
        if (StringUtils2.isNotEmpty(data)) {
            return jsonUtil.fromJson(data, FitDegreeCheckBean.class);
        }
        return null;
    }
}
