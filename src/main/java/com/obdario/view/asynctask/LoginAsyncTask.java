package com.obdario.view.asynctask;

import com.obdario.common.callback.AscTaskCallback;

/**
 * Logs in with mobile and password (UserLoginSecureTask under the name the old login screens
 * use). Parameters: area code, mobile, password; the answer comes back as a UserLoginInfo.
 */
public class LoginAsyncTask extends UserLoginSecureTask {

    public LoginAsyncTask(AscTaskCallback callback) {
        super(callback);
    }
}
