/*
 * Loads the user's real-name verification result for a given user id and token and parses it with
 * a fresh GsonParser; missing credentials, a failed call or an empty body all give null.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * <p>
 * 实名认证信息获取task
 * </p>
 ***/
public class AuthenticationTask extends BaseAsyncTask<Void, Void, AuthenticationResult> {
    private String userId;
    private String token;

    public AuthenticationTask(AsyncTaskCallback<AuthenticationResult> callback, String userId, String token) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected AuthenticationResult doInBackground(Void... params) throws JSONException {
        // Returns before any network call when either credential is null or empty.
        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(token)) {
            return null;
        }
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getVerifyResult(userId, token);
        // A failed call maps to an empty string here, which the next check turns into a null
        // result.
        String result = (response.success && response.code == 200) ? response.body : "";
        
        if (StringUtils2.isEmpty(result))
            return null;
        
        // A new GsonParser is created for each run; the inherited jsonUtil is not used.
        AuthenticationResult body = new GsonParser().parse(result,
                AuthenticationResult.class);
        return body;
    }
}
