/*
 * Sends a watch request for a user, with an extra parameter, and parses the reply into a
 * GuardBean. The result is null when the response is not a success with HTTP 200 or its body is
 * empty. Otherwise the parsed bean goes to the callback with its errno unchecked.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class GuardTask extends BaseAsyncTask<String, Integer, GuardBean> {

    private String userId = "";
    private String extraParam = "";

    public GuardTask(AsyncTaskCallback<GuardBean> callback, final String userId, final String extraParam) {
        super(callback);
        this.userId = userId;
        this.extraParam = extraParam;
    }

    @Override
    protected GuardBean doInBackground(String... params) throws JSONException {
        GuardBean parse = null;
        HttpClient.ApiResponse response = ApiRequests.watchUser(userId, extraParam);
        // A failed request is turned into a null body here, so the single emptiness check below
        // handles both a failure and an empty reply.
        String result = response.success && response.code == HttpURLConnection.HTTP_OK ? response.body : null;
        if (!StringUtils2.isEmpty(result)) {
            parse = JsonParser.parse(result, GuardBean.class);
        }
        return parse;
    }
}
