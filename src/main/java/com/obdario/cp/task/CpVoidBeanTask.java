/*
 * Calls ApiRequests.receiveCpTask for the userId stored at construction and parses a successful
 * 200 body into a BaseBean. Unlike the other tasks here, responseText starts as null, and the
 * emptiness test uses StringUtils from com.ta.utdid2 rather than StringUtils2.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

public class CpVoidBeanTask extends CpBaseTask<Void, Integer, BaseBean> {

    private String userId;

    public CpVoidBeanTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.receiveCpTask(userId);
        String responseText = null;
        if (response.success && response.code == 200) {
            responseText = response.content;
        }

        // An early return takes the place of the if-block the other tasks use; parsing runs only
        // when this check finds text.
        if (StringUtils.isEmpty(responseText)) {
            return null;
        }

        return JsonParser.fromJson(responseText, BaseBean.class);
    }
}
