/*
 * Fetches ad info for the flag given as the first execute argument, parses it with the inherited
 * gson and hands the bean to the callback. No argument, a failed or non-200 response, or blank
 * data each yield null.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * 广告异步请求
 */
public class AdInfoTask extends CallbackAsyncTask<String, Integer, AdInfoBean> {
    public AdInfoTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AdInfoBean doInBackground(String... params) {
        if (params.length < 1) {
            return null;
        }

        HttpClient.ApiResponse response = ApiRequests.getAdByFlag(params[0]);
        String json = response.success && response.code == 200 ? response.data : null;
        if (StringUtil2.isBlank(json)) {
            return null;
        }

        return gson.fromJson(json, AdInfoBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull AdInfoBean bean) {
        // A null result is dropped here, so the callback never receives one.
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }
}
