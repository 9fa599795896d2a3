/*
 * Requests the nearby ad list, ignoring any parameters, and parses the body with the inherited
 * jsonParser into an AdNearlistBean. A failed request, a non-200 code or an empty body gives null
 * to the callback.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.user.model.AdNearlistBean;

import org.json.JSONException;

public class NearAdListTask extends BaseAsyncTask<String, Integer, AdNearlistBean> {

    public NearAdListTask(AsyncTaskCallback<AdNearlistBean> callback) {
        super(callback);
    }

    @Override
    protected AdNearlistBean doInBackground(String... params) throws JSONException {
        String jsonString = null;
        ApiResponse response = ApiRequests.getAdNearList();
        if (response.success && response.code == 200) {
            jsonString = response.data;
        }
        if(StringUtils2.isEmpty(jsonString)) {
            return null;
        }
        AdNearlistBean bean = jsonParser.parse(jsonString, AdNearlistBean.class);
        return bean;
    }

}
