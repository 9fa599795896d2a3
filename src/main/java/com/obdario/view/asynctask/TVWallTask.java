/*
 * Fetches the TV wall list on a background thread by forwarding five caller-supplied strings to
 * ApiRequests.tvList and parsing the reply into a TVWallBean for the TagBeanAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.TVWallBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class TVWallTask extends TagBeanAsyncTask<Void, Integer, TVWallBean> {

    private String userId;
    private String token;
    private String appId;
    /**
     * Sign and timestamp are taken ready-made from the caller; this task does not compute or check
     * them.
     */
    private String sign;
    private String timestamp;

    public TVWallTask(AsyncTaskCallback<TVWallBean> callback, String userId,
                      String token, String appId, String sign, String timestamp) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.appId = appId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    @Override
    protected TVWallBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // Argument order here must match the parameters of tvList, all strings, so the compiler
        // cannot catch a swap.
        HttpClient.ApiResponse apiResponse = ApiRequests.tvList(userId, token, appId, sign, timestamp);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        return StringUtils2.isEmpty(result) ? null : jsonParser.parse(result, TVWallBean.class);
    }
}
