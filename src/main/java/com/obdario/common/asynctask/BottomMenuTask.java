/*
 * Requests the bottom menu for a given type and parses the body into a BottomMenuBean, returning
 * null on a failed request or an empty body. The two constructors fill different optional inputs:
 * one sets param, the other sets extra. Any field left unset is sent to the request as null.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class BottomMenuTask extends BaseAsyncTask<String, Integer, BottomMenuBean> {

    private String param;
    private String type;
    private String extra;

    public BottomMenuTask(AsyncTaskCallback<BottomMenuBean> callback, final String type, final String param) {
        super(callback);
        this.type = type;
        this.param = param;
    }

    /**
     * extra is kept only when isClick is true; otherwise it stays null, so the request goes out
     * without an extra value.
     */
    public BottomMenuTask(AsyncTaskCallback<BottomMenuBean> callback, final String type, String extra, boolean isClick) {
        super(callback);
        this.type = type;
        if (isClick){
            this.extra = extra;
        }
    }

    @Override
    protected BottomMenuBean doInBackground(String... params) throws JSONException {
        String result = null;
        // Only the stored fields are used; the arguments passed to execute() are ignored.
        HttpClient.ApiResponse response = ApiRequests.getBottomMenu(type, this.param, extra);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }
        return StringUtils2.isNotEmpty(result) ? JsonParser.parse(result, BottomMenuBean.class) : null;
    }
}
