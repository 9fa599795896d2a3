/*
 * Calls the verify-unlock check endpoint with a user id and a token, and parses the reply into the
 * generic BaseBean. It returns null unless the request succeeds with HTTP 200 and a non-empty
 * body. The parsed errno is passed on unchecked for the callback to interpret.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class BaseBeanRequestTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    /**
     * The empty defaults are overwritten by the constructor, which stores whatever it is given,
     * null included.
     */
    private String userId = "";
    private String token = "";

    public BaseBeanRequestTask(AsyncTaskCallback<BaseBean> callback, final String userId, final String token) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        BaseBean parse = null;
        HttpClient.ApiResponse response = ApiRequests.checkActionVerifyUnlock(userId, token);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            String result = response.body;
            if (StringUtils2.isNotEmpty(result)) {
                parse = JsonParser.parse(result, BaseBean.class);
            }
        }
        return parse;
    }
}
