/*
 * Fetches the reward response for the constructor's request string on the background thread and
 * parses it into a plain BaseBean for the callback. Any varargs passed to execute are ignored;
 * only requestParam is sent.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpBaseRequestTask extends CpBaseTask<String, String, BaseBean> {

    private String requestParam;

    public CpBaseRequestTask(AsyncTaskCallback<BaseBean> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpConclockReward(requestParam);

        String content = "";
        // The body is kept only when the call succeeded and returned HTTP 200. Otherwise content
        // stays empty and the method returns null without parsing.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            BaseBean result = jsonParser.parse(content, BaseBean.class);
            return result;
        }
        return null;
    }
}
