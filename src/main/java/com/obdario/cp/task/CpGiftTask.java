/*
 * Fetches the CP gift page for the userId given at construction. doInBackground calls
 * ApiRequests.getCpGiftPage and parses the body of a successful 200 response into a
 * CpGiftDataBean, returning null otherwise.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.cp.bean.CpGiftDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * CP礼物数据
 */
public class CpGiftTask extends CpBaseTask<String, String, CpGiftDataBean> {

    private String userId;

    public CpGiftTask(AsyncTaskCallback<CpGiftDataBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CpGiftDataBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCpGiftPage(userId);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        // Parsing is attempted only for text that passes the isEmpty check; the JSONException the
        // method declares is not caught here.
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, CpGiftDataBean.class);
        }
        return null;
    }
}
