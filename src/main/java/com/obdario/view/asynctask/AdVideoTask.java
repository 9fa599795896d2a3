/*
 * Fetches ad video data for an ad id, type and URL on a background thread and returns it as an
 * AdVideoBean. Beans that report a server-side error go through UrlRouter before the callback sees
 * them.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.AdVideoBean;

import org.json.JSONException;

/**
 * 广告视频请求
 */
public class AdVideoTask extends BaseAsyncTask<String, Integer, AdVideoBean> {

    private String adId;
    private int adType;
    private String adUrl;

    public AdVideoTask(String adId, int adType, String adUrl, AsyncTaskCallback<AdVideoBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.adId = adId;
        this.adType = adType;
        this.adUrl = adUrl;
    }

    @Override
    protected AdVideoBean doInBackground(String... strings) throws JSONException {
        AdVideoBean bean = null;
        // The varargs passed to execute are not read; the request uses only the constructor
        // fields.
        HttpClient.ApiResponse response = ApiRequests.getAdVideo(adId, adType, adUrl);
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        }

        bean = JsonUtils.parse(json, AdVideoBean.class);
        // Only a parsed bean with a nonzero errno goes to UrlRouter.handleResult. An errno of 0 or
        // a null parse result skips it, and in every case the bean is returned.
        if (null != bean && bean.getErrno() != 0) {
            UrlRouter.handleResult(bean);
        }

        return bean;
    }
}
