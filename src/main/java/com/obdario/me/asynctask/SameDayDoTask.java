/*
 * Calls ApiRequests.doSameDay for a user and a target and parses a successful reply into a
 * SameDayDoBean for the callback. Any other reply gives null. Both ids come from the constructor
 * and are not checked.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 当日密友，点击检测
 */
public class SameDayDoTask extends TagBeanAsyncTask<Void, Integer, SameDayDoBean> {

    private String userId;
    private String targetId;

    public SameDayDoTask(AsyncTaskCallback<SameDayDoBean> asyncTaskCallback, String userId, String targetId) {
        // Passes true as a second argument to the TagBeanAsyncTask constructor. The other
        // TagBeanAsyncTask subclasses here use the one-argument form, and the meaning of this flag
        // lies in that base class.
        super(asyncTaskCallback, true);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected SameDayDoBean runInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.doSameDay(userId, targetId);
        if (response.success && response.code == 200)
            data = response.data;

        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return jsonUtil.fromJson(data, SameDayDoBean.class);
    }
}
