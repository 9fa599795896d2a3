/*
 * Calls ApiRequests.deleteCpInvite with the single userId given at construction and parses a
 * successful 200 reply into a BaseBean. Any other response, or a body with no text, gives null.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CpSingleBeanTask extends CpBaseTask<String, String, BaseBean> {

    private String userId;

    public CpSingleBeanTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        // Only userId is sent; the varargs of doInBackground are not read.
        HttpClient.ApiResponse response = ApiRequests.deleteCpInvite(userId);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, BaseBean.class);
        }
        return null;
    }
}
