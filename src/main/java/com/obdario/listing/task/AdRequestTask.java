package com.obdario.listing.task;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * 直播列表广告: execute(flag) asks ad_live for the list page's ads; type 1 is the tag page
 * (comefrom=tag). A result reaches the callback only when there is one.
 */
public class AdRequestTask extends CallbackAsyncTask<String, Integer, AdLiveBean> {
    private final int type;

    public AdRequestTask(AscTaskCallback callback, int type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected AdLiveBean doInBackground(String... params) {
        if (params.length < 1) {
            return null;
        }
        HttpClient.ApiResponse response = ApiRequests.adLive(params[0], type);
        String json = response.success && response.code == 200 ? response.data : null;
        if (StringUtil2.isBlank(json)) {
            return null;
        }
        return gson.fromJson(json, AdLiveBean.class);
    }

    @Override
    protected void onPostExecute(AdLiveBean bean) {
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }
}
