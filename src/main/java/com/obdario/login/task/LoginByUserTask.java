/*
 * Sends the account, login type and user profile to ApiRequests.setUserInfo on a background thread
 * and parses a 200 reply into a LoginResultBean. Every input comes from the constructor, not from
 * the execute parameters.
 */
package com.obdario.login.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

/**
 * 登录异步任务
 */
public class LoginByUserTask extends BaseAsyncTask<String, Integer, LoginResultBean> {
    private String account;
    private UserInfo userInfo;
    private int loginType = 0;

    public LoginByUserTask(String account, int loginType, UserInfo userInfo, AsyncTaskCallback<LoginResultBean> callback) {
        super(callback);
        this.account = account;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    @Override
    protected LoginResultBean doInBackground(String... params) throws JSONException {
        LoginResultBean result = null;

        com.obdario.network.api.HttpClient.ApiResponse resp = com.obdario.network.api.ApiRequests.setUserInfo(account, userInfo, loginType);
        // A failed call, a non-200 status or an empty body leaves result null, and null is what
        // the task returns.
        String responseData = (resp.success && resp.statusCode == 200) ? resp.body : null;

        if (StringUtils2.isNotEmpty(responseData)) {
            result = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().parse(responseData, LoginResultBean.class);
        }
        return result;
    }
}
