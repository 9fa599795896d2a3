/*
 * Reports an ad video follow-up in the background: the constructor stores the ad id, URL, repeat
 * count and interval, and doInBackground sends them through ApiRequests.reportAdVideoAfter and
 * parses the reply into an AdVideoRepeatBean for the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.AdVideoRepeatBean;

import org.json.JSONException;

public class AdVideoRepeatTask extends  CallbackAsyncTask<Void, Integer, AdVideoRepeatBean>{
    private String adId;
    private String adUrl;
    private int repeatCount;
    private int repeatInterval;

    public AdVideoRepeatTask(AsyncTaskCallback<AdVideoRepeatBean> asyncTaskCallback, String adId, String adUrl, int repeatCount , int repeatInterval) {
        super(asyncTaskCallback);
        this.adId = adId;
        this.adUrl = adUrl;
        this.repeatCount = repeatCount;
        this.repeatInterval = repeatInterval;
    }

    @Override
    protected AdVideoRepeatBean doInBackground(Void... strings) throws JSONException {
        // Arguments passed to execute are ignored, and every request value comes from the
        // constructor.
        HttpClient.ApiResponse response = ApiRequests.reportAdVideoAfter( adId, adUrl, repeatCount, repeatInterval);
        // Only a successful call with status 200 yields a body. A 500 reply, for example, leaves
        // json null, so the task returns null without parsing.
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        }

        return JsonUtils.parse(json, AdVideoRepeatBean.class);
    }
}
