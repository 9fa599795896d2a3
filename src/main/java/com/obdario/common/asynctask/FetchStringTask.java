/*
 * Downloads the content of a URL as text and hands it to a DataCallback. doInBackground fetches
 * the first execute argument, and onPostExecute wraps the text in a map under "resultStr" and
 * reports it with code 100.
 */
package com.obdario.common.asynctask;

import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取字符串
 */
public class FetchStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;

    public FetchStringTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... data) {
        String result = null;
        // Only data[0] is read, so execute must be given at least one argument.
        HttpClient.ApiResponse response = ApiRequests.getUrlContent(data[0]);
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        // A failed request leaves result unset, and an empty result is replaced by an empty string
        // before delivery.
        if (StringUtil2.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> map = new HashMap<>();

        map.put("resultStr", resultStr);

        // With a null listener the result is dropped.
        if (null != this.listener) {
            this.listener.onDataLoaded(100, map);
        }
    }
}
