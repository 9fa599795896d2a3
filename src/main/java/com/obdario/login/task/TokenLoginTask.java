/*
 * Fetches login data for a token in the background by calling ApiRequests.getNickname, and parses
 * a 200 reply into a LoginResultBean with a fresh GsonParser.
 */
package com.obdario.login.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.login.data.bean.LoginResultBean;

import org.json.JSONException;

/**
 * Token登录异步任务
 */
public class TokenLoginTask extends BaseAsyncTask<String, Integer, LoginResultBean> {
    private String token;

    public TokenLoginTask(String token, AsyncTaskCallback<LoginResultBean> callback) {
        super(callback);
        this.token = token;
    }

    @Override
    protected LoginResultBean doInBackground(String... params) throws JSONException {
        LoginResultBean result = null;

        com.obdario.network.api.HttpClient.ApiResponse resp = com.obdario.network.api.ApiRequests.getNickname(token);
        // A failed request, a non-200 status or an empty body each make the task return null.
        String responseData = (resp.success && resp.statusCode == 200) ? resp.body : null;

        if (StringUtils2.isNotEmpty(responseData)) {
            result = new GsonParser().parse(responseData, LoginResultBean.class);
        }
        return result;
    }
}
