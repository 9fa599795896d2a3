/*
 * Sends the caller's map through postCpFirstAction on the background thread and returns the reply
 * parsed as a BaseBean to the callback. The map is kept by reference and execute arguments are
 * unused.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;

public class CpHashMapRequestTask extends CpBaseTask<String, String, BaseBean> {

    private HashMap<String, String> requestParams;

    public CpHashMapRequestTask(AsyncTaskCallback<BaseBean> callback, HashMap<String, String> requestParams) {
        super(callback);
        this.requestParams = requestParams;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.postCpFirstAction(requestParams);

        String content = "";
        // A failure flag or any status other than 200 leaves content empty, so null reaches the
        // callback instead of a parsed bean.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            BaseBean result = jsonParser.parse(content, BaseBean.class);
            return result;
        }
        return null;
    }
}
