/*
 * Calls ApiRequests.openSameDay for one user and converts a successful reply into a
 * SameDayOpenBean with the inherited jsonUtil. The callback receives null for a failed request, a
 * code other than 200, or an empty body.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.SameDayOpenBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 当日密友，开启
 */
public class SameDayOpenTask extends TagBeanAsyncTask<Void, Integer, SameDayOpenBean> {

    private String userId;

    public SameDayOpenTask(AsyncTaskCallback<SameDayOpenBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected SameDayOpenBean runInBackground(Void... voids) throws JSONException {
        // Stays null unless both success and code 200 hold. That null is caught by the emptiness
        // check below.
        String data = null;
        ApiResponse response = ApiRequests.openSameDay(userId);
        if (response.success && response.code == 200)
            data = response.data;

        if (StringUtils2.isEmpty(data)) {
            return null;
        }

        return jsonUtil.fromJson(data, SameDayOpenBean.class);
    }
}
