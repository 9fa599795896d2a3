/*
 * Logs a user in on a background thread by passing three execute arguments and an optional key to
 * UserLoginBiz.loginWithDefaults, returning its UserLoginInfo to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.AscAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.util.StringUtil2;
import com.obdario.user.model.UserLoginInfo;

/**
 * 类描述：异步请求登陆接口
 */
public class UserLoginSecureTask extends AscAsyncTask<String, Integer, UserLoginInfo> {
    /**
     * Null when the one-argument constructor is used; the two-argument constructor turns a null
     * key into an empty string through nullToEmpty.
     */
    private String encryptedKey;

    public UserLoginSecureTask(AscTaskCallback callback) {
        super(callback);
    }

    public UserLoginSecureTask(AscTaskCallback callback, String secureKey) {
        super(callback);
        this.encryptedKey = StringUtil2.nullToEmpty(secureKey);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        // execute needs at least three strings in this order, or indexing throws
        // ArrayIndexOutOfBoundsException.
        String param1 = params[0];
        String username = params[1];
        String password = params[2];

        UserLoginBiz biz = new UserLoginBiz();
        UserLoginInfo bean = biz.loginWithDefaults(param1, username, password, true, encryptedKey);
        return bean != null ? bean : null;
    }
}
