/*
 * Requests the top TV wall data through ApiRequests.lockTvData with a user id, token and type, and
 * parses the reply into a TVWallTopBean on a background thread for the TagBeanAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.TVWallTopBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class TVWallTopTask extends TagBeanAsyncTask<Void, Integer, TVWallTopBean> {

    private String userId;
    private String token;
    /**
     * Passed to lockTvData unchanged; its allowed values are not checked here.
     */
    private String type;

    public TVWallTopTask(AsyncTaskCallback<TVWallTopBean> callback, String userId,
                         String token, String type) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.type = type;
    }


    @Override
    protected TVWallTopBean doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.lockTvData(userId, token, type);

        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Null means no usable body: a failed call, a non-200 code or an empty reply.
        return StringUtils2.isEmpty(result) ? null : jsonParser.parse(result, TVWallTopBean.class);
    }
}
