/*
 * Requests the avatar verification status for a user id and token and parses the body with the
 * inherited gson into an AuthenticityResult, returning null when the call fails or the body is
 * empty.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * The String params passed to execute are not read; only the constructor's values are sent.
 */
public class AuthenticityTask extends BaseAsyncTask<String, Integer, AuthenticityResult> {
    private String userId;
    private String token;

    public AuthenticityTask(String userId, String token, AsyncTaskCallback<AuthenticityResult> callback) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected AuthenticityResult doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.avatarVerify(userId, token);
        // Only transport success together with HTTP 200 keeps the body; otherwise the result is
        // null.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        // Emptiness is checked with StringParseUtil here rather than the StringUtils2 used by the
        // sibling tasks.
        if (!StringParseUtil.isEmpty(result)) {
            AuthenticityResult body = gson.fromJson(result, AuthenticityResult.class);
            return body;
        }

        return null;
    }
}
