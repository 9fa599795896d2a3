package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * Checks the session's auto-login (the "checksn" check) after an IM 302, and yields the parsed
 * BaseBean. A failed call, a non-200 status or an empty body yields null.
 */
public class CheckSnLoginTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    public CheckSnLoginTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkSnLogin();
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            String result = response.body;
            if (StringUtils2.isNotEmpty(result)) {
                return JsonParser.parse(result, BaseBean.class);
            }
        }
        return null;
    }
}
