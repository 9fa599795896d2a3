/*
 * Runs the action-verify request for a url and parses the reply into a CommonTagBean, returning
 * null on a failed request or an empty body. A static volatile running flag is shared by every
 * instance and is visible across threads. This class only clears the flag, after the result is
 * delivered, and never sets it to true itself.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CommonTagByUrlTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    public static volatile boolean running = false;
    private String url = "";

    public CommonTagByUrlTask(AsyncTaskCallback<CommonTagBean> callback, String url) {
        super(callback);
        this.url = url;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean parse = null;
        HttpClient.ApiResponse response = ApiRequests.checkActionVerify(url);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            String result = response.body;
            if (StringUtils2.isNotEmpty(result)) {
                parse = JsonParser.parse(result, CommonTagBean.class);
            }
        }
        return parse;
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        // Cleared only after super has handled the result.
        running = false;
    }

}
