/*
 * Sends a background request for one user and turns the reply into a BaseBean with GsonParser,
 * which the task returns for the callback given to the base task. A null or empty user id skips
 * the request and gives null. A failed call, a status other than 200 or an empty body also gives
 * null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BaseRequestTask2 extends BaseAsyncTask<Void, Void, BaseBean> {
    private String userId;

    public BaseRequestTask2(String userId, AsyncTaskCallback<BaseBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean runInBackground(Void... params) throws JSONException {
        // This guard runs before any network work, so an empty id never reaches ApiRequests.
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        HttpClient.ApiResponse response = ApiRequests.sendUserRequest(userId);
        String tempResult = null;
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isNotEmpty(tempResult)) {
            GsonParser gsonParser = new GsonParser();
            return gsonParser.parse(tempResult, BaseBean.class);

        }
        return null;
    }
}
