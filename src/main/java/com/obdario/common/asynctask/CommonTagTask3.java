/*
 * Reports a device token by sending a type and a url to the server, and parses the reply into a
 * CommonTagBean. The two-argument constructor leaves type null, and it is sent that way. A failed
 * request or an empty body gives null.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CommonTagTask3 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String type;
    private String url;

    public CommonTagTask3(String type, String url, AsyncTaskCallback<CommonTagBean> callback){
        super(callback);
        this.url = url;
        this.type = type;
    }

    public CommonTagTask3(String url, AsyncTaskCallback<CommonTagBean> callback){
        super(callback);
        this.url = url;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // The arguments passed to execute() are not used; all inputs come from the constructor.
        HttpClient.ApiResponse response = ApiRequests.reportDeviceToken(type, url);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }
        return StringUtils2.isNotEmpty(result) ? JsonParser.parse(result, CommonTagBean.class) : null;
    }

}
