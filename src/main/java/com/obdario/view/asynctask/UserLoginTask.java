/*
 * Logs in with account credentials on a background thread through UserLoginBiz.loginByCredentials
 * and returns the UserLoginInfo result.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.AscAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;

/**
 * 登录任务
 */
public class UserLoginTask extends AscAsyncTask<String, Integer, UserLoginInfo> {

    public UserLoginTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        // execute must supply four strings in the order account, password, check code, country
        // code; fewer throws ArrayIndexOutOfBoundsException.
        String account = params[0];
        String pwd = params[1];
        String checkCode = params[2];
        String countrycode = params[3];

        UserLoginBiz biz = new UserLoginBiz();
        // A new UserLoginBiz is created on each run, and the fifth argument is passed as true.
        UserLoginInfo bean = biz.loginByCredentials(account, pwd, checkCode, countrycode, true);
        return bean != null ? bean : null;
    }
}
