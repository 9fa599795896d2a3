package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserLoginInfo;

/**
 * One-tap login with the operator's auth code (flash token, process id, auth code): the same
 * answer and session handling as LoginAsyncTask, sent as flash_login.php type 2.
 */
public class LoginTask extends LoginAsyncTask {
    private final String flashToken;
    private final String processId;
    private final String authCode;

    public LoginTask(AsyncTaskCallback<UserLoginInfo> callback, String flashToken, String processId, String authCode) {
        super(callback, flashToken, processId, authCode);
        this.flashToken = flashToken;
        this.processId = processId;
        this.authCode = authCode;
    }

    @Override
    protected HttpClient.ApiResponse request() {
        return ApiRequests.flashLoginAuthCode(flashToken, processId, authCode);
    }
}
