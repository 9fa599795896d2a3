/*
 * Fetches family ad data on a background thread through ApiRequests.getAdFamily and parses it into
 * an AdFamilyBean for the constructor's callback. A failed request, a non-200 code or an empty
 * body yields null.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AdFamilyAsyncTask extends BaseAsyncTask<String, Integer, AdFamilyBean> {
    public AdFamilyAsyncTask(AsyncTaskCallback<AdFamilyBean> cb) {
        super(cb);
    }

    @Override
    protected AdFamilyBean doInBackground(String... params) throws JSONException {

        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getAdFamily();
        String resultStr = (response.success && response.code == 200) ? response.body : "";
        if (!StringUtils2.isEmpty(resultStr)) {
            AdFamilyBean bean = JsonUtils.fromJson(resultStr, AdFamilyBean.class);
            // a 404 errno is treated as success here
            if (bean.getErrno() == 404) {
                // The errno is rewritten in place, so a server errno of 404 reaches the callback
                // as 0.
                bean.errno = 0;
            }
            return bean;
        } else {
            return null;
        }
    }
}
