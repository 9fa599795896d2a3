/*
 * Fetches a tag using the given url string and parses the reply into a CommonTagBean. It returns
 * null unless the request succeeds with HTTP 200 and a non-empty body. The errno is not checked
 * here.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CommonTagByIdTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String url;

    public CommonTagByIdTask(AsyncTaskCallback<CommonTagBean> callback, String url) {
        super(callback);
        this.url = url;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // url is passed as is; there is no null or empty check before the request.
        HttpClient.ApiResponse response = ApiRequests.getTagById(url);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            String result = response.body;
            if (!StringUtils2.isEmpty(result)) {
                return JsonParser.parse(result, CommonTagBean.class);
            }
        }
        return null;
    }

}
