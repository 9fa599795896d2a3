/*
 * Fetches the prop mall tab data for a user id in the background and returns it parsed as a
 * PropsTabBean.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.PropsTabBean;

import org.json.JSONException;

public class PropsTabTask extends CallbackAsyncTask<Void, Integer, PropsTabBean> {
    private String userId;

    public PropsTabTask(AsyncTaskCallback<PropsTabBean> asyncTaskCallback , String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected PropsTabBean doInBackground(Void... params) throws JSONException  {
        // Execute arguments are ignored; the request uses only the constructor's userId.
        HttpClient.ApiResponse response = ApiRequests.getPropMallTab(userId);
        // Without a successful 200 reply, json is null and null is returned, skipping the parse.
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            return  JsonUtils.parse(json, PropsTabBean.class);
        }
    }
}
